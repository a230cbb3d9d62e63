package app.obd;

/** Satu definisi PID; nilai dihitung lewat {@link #fn}. */
public final class PidDefinition {
    public final String name;         // key internal
    public final int code;            // nomor PID
    public final String label;        // nama tampilan
    public final String unit;         // unit
    public final int decimals;        // decimal presisi
    public final boolean compact;     // masuk mode ringkas
    public final boolean signed;
    public final kotlin.jvm.functions.Function1 fn;     // data mentah → nilai numerik

    /**
     * Stores every argument as given; fn turns the raw int array into the value for this PID.
     */
    public PidDefinition(String key, int pid, String label, String unit, int decimals, boolean compact, boolean signed, kotlin.jvm.functions.Function1 fn) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fn, "fn");
        this.name = key;
        this.code = pid;
        this.label = label;
        this.unit = unit;
        this.decimals = decimals;
        this.compact = compact;
        this.signed = signed;
        this.fn = fn;
    }

    /** The value of this PID computed from its data bytes. */
    public double convert(int[] data) {
        return ((Number) fn.invoke(data)).doubleValue();
    }

    /**
     * Bit 32 of mask forces compact to false and bit 64 forces signed to false; other bits are
     * ignored. Example: mask 96 clears both.
     */
    public PidDefinition(String key, int pid, String label, String unit, int decimals, boolean compact, boolean signed, kotlin.jvm.functions.Function1 fn, int mask) {
        this(key, pid, label, unit, decimals, (mask & 32) != 0 ? false : compact, (mask & 64) != 0 ? false : signed, fn);
    }
}
