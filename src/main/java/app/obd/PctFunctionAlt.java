package app.obd;

public final class PctFunctionAlt extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    public static final PctFunctionAlt INSTANCE = new PctFunctionAlt(1, ObdMath.class, "pct", "pct([I)D", 1);
    public PctFunctionAlt(int p0, Class p1, String p2, String p3, int p4) {
        super(p0, p1, p2, p3, p4);
    }
    /**
     * Same as PctFunction: casts to int[] and returns ObdMath.pct; a non-array argument throws
     * ClassCastException.
     */
    @Override public final Object invoke(Object obj) {
        int[] p1 = (int[]) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(p1, "p0");
        return ObdMath.pct(p1);
    }
}
