package app.obd;

import kotlin.jvm.internal.Intrinsics;

// Function reference to ObdMath.w.
public final class WeightSumB extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    /**
     * Single shared instance; invoke casts its argument to int[] and boxes the result of w.
     */
    public static final WeightSumB INSTANCE = new WeightSumB(1, ObdMath.class, "w", "w([I)D", 1);

    public WeightSumB(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p0) {
        // Any argument that is not an int[] throws ClassCastException here.
        int[] data = (int[]) p0;
        Intrinsics.checkNotNullParameter(data, "p0");
        return Double.valueOf(ObdMath.w(data));
    }
}
