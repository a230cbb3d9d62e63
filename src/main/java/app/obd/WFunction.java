package app.obd;

public final class WFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    public static final WFunction INSTANCE = new WFunction(1, ObdMath.class, "w", "w([I)D", 1);
    public WFunction(int p0, Class p1, String p2, String p3, int p4) {
        super(p0, p1, p2, p3, p4);
    }
    /**
     * Casts the argument to int[] and forwards it to ObdMath.w; any other argument type throws
     * ClassCastException.
     */
    @Override public final Object invoke(Object obj) {
        int[] p1 = (int[]) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(p1, "p0");
        return ObdMath.w(p1);
    }
}
