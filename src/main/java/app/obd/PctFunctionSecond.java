package app.obd;

public final class PctFunctionSecond extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    public static final PctFunctionSecond INSTANCE = new PctFunctionSecond(1, ObdMath.class, "pct", "pct([I)D", 1);
    public PctFunctionSecond(int p0, Class p1, String p2, String p3, int p4) {
        super(p0, p1, p2, p3, p4);
    }
    /**
     * Casts the argument to int[] and returns ObdMath.pct of it; any other type throws
     * ClassCastException.
     */
    @Override public final Object invoke(Object obj) {
        int[] p1 = (int[]) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(p1, "p0");
        return ObdMath.pct(p1);
    }
}
