/*
 * Holds one raw trouble code as two code bytes plus a status, and code() turns the bytes into a
 * system letter followed by four hex digits; toCode and text both return code(). Equality and
 * hashing cover all three fields, status included, even though the text ignores status.
 */
package app.obd;

import java.util.Arrays;

/** Satu DTC mentah (byte tinggi, byte rendah, status). */
public final class RawDtc {
    public static final RawDtcCompanion Companion = new RawDtcCompanion();
    public final int high;
    public final int low;
    public final int status;

    public RawDtc(int high, int low, int status) {
        this.high = high;
        this.low = low;
        this.status = status;
    }

    public final String code() {
        int sib = high;
        int d = (sib << 8) | low;
        // When both bytes are zero the result is "-" instead of "P0000".
        if (d == 0) return "-";
        // dua bit teratas menentukan huruf sistem
        char c = "PCBU".charAt((d >> 14) & 3);
        // The low 14 bits become four uppercase hex digits; for example, high 0x41 and low 0x23
        // give 0x4123, whose top bits 01 select 'C', and the digits "0123" make "C0123".
        String digits = String.format("%04X", Arrays.copyOf(new Object[]{Integer.valueOf(d & 16383)}, 1));
        return c + digits;
    }

    public final String toCode() {
        return code();
    }

    public final String text() {
        return code();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RawDtc)) return false;
        RawDtc eq = (RawDtc) obj;
        if (!(this.high == eq.high && low == eq.low && status == eq.status)) return false;
        return true;
    }

    public final int hashCode() {
        int h1 = Integer.hashCode(high) * 31;
        int h2 = app.util.TextFormat.mixInt(low, h1, 31);
        return Integer.hashCode(status) + h2;
    }

    public final String toString() {
        return "RawDtc(high=" + high + ", low=" + low + ", status=" + status + ")";
    }
}
