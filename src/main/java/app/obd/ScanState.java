/*
 * Immutable snapshot of a device scan: whether scanning is running, the found list, a pairing
 * string, a bond revision counter and a message, with value equality over all five fields.
 */
package app.obd;

import java.util.List;

/** State pemindaian perangkat. */
public final class ScanState {
    public final boolean scanning;
    public final List found;
    public final String pairing;
    public final int bondRev;
    public final String message;

    public ScanState(boolean scanning, List found, String pairing, int bondRev, String message) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(found, "found");
        this.scanning = scanning;
        this.found = found;
        this.pairing = pairing;
        this.bondRev = bondRev;
        this.message = message;
    }

    /**
     * The mask chooses which fields to keep: bit 1 is scanning, 2 is found, 4 is pairing, 8 is
     * bondRev and 16 is message, and a set bit takes the old value and ignores the argument.
     * Example: mask 30 keeps everything except scanning, so copy(s, true, null, null, 0, null, 30)
     * only turns scanning on and the null found is never checked.
     */
    public static ScanState copy(ScanState scanState, boolean scanning, List found, String pairing, int bondRev, String message, int mask) {
        boolean newScanning = (mask & 1) != 0 ? scanState.scanning : scanning;
        List newFound = (mask & 2) != 0 ? scanState.found : found;
        String newPairing = (mask & 4) != 0 ? scanState.pairing : pairing;
        int newBondRev = (mask & 8) != 0 ? scanState.bondRev : bondRev;
        String newMessage = (mask & 16) != 0 ? scanState.message : message;
        scanState.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newFound, "found");
        return new ScanState(newScanning, newFound, newPairing, newBondRev, newMessage);
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ScanState)) return false;
        ScanState eq = (ScanState) obj;

        if (this.scanning != eq.scanning) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.found, eq.found)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.pairing, eq.pairing)) return false;
        if (this.bondRev != eq.bondRev) return false;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.message, eq.message);
    }

    public final int hashCode() {
        // Folds the fields in declaration order with factor 31; a null pairing or message counts
        // as 0, and bondRev is mixed in through TextFormat.mixInt.
        int result = Boolean.hashCode(this.scanning);

        result = result * 31;
        result = (result + this.found.hashCode()) * 31;
        String str = this.pairing;
        result = (result + (str == null ? 0 : str.hashCode())) * 31;
        result = app.util.TextFormat.mixInt(this.bondRev, result, 31);
        String str2 = this.message;
        return result + (str2 != null ? str2.hashCode() : 0);
    }

    public final String toString() {
        return "ScanState(scanning=" + this.scanning + ", found=" + this.found + ", pairing=" + this.pairing + ", bondRev=" + this.bondRev + ", message=" + this.message + ")";
    }
}
