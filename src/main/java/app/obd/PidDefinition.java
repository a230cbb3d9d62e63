package app.obd;

/** Satu definisi PID; nilai dihitung lewat {@link #fn}. */
public final class PidDefinition {
    public final String name;         // key internal
    public final int code;            // nomor PID
    public final String unit;         // unit
    public final String label;
    public final int decimals;        // decimal presisi
    public final boolean signed;
    public final boolean guard;
    public final kotlin.jvm.functions.Function1 fn;     // data mentah → nilai numerik

    /**
     * Stores every argument as given; fn turns the raw int array into the value for this PID.
     */
    public PidDefinition(String key, int pid, String unitCanvas, String label, int decimals, boolean signed, boolean guard, kotlin.jvm.functions.Function1 fn) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fn, "fn");
        this.name = key;
        this.code = pid;
        this.unit = unitCanvas;
        this.label = label;
        this.decimals = decimals;
        this.signed = signed;
        this.guard = guard;
        this.fn = fn;
    }

    /** The value of this PID computed from its data bytes. */
    public double convert(int[] data) {
        return ((Number) fn.invoke(data)).doubleValue();
    }

    /**
     * Bit 32 of mask forces signed to false and bit 64 forces guard to false; other bits are
     * ignored. Example: mask 96 clears both.
     */
    public PidDefinition(String key, int pid, String unitCanvas, String label, int decimals, boolean signed, boolean guard, kotlin.jvm.functions.Function1 fn, int mask) {
        this(key, pid, unitCanvas, label, decimals, (mask & 32) != 0 ? false : signed, (mask & 64) != 0 ? false : guard, fn);
    }
}
