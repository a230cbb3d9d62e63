package app.obd;

import kotlin.jvm.internal.Intrinsics;

// Function reference to ObdMath.w.
public final class WeightSumAlt extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    /**
     * Single shared instance; invoke casts its argument to int[] and boxes the result of w.
     */
    public static final WeightSumAlt INSTANCE = new WeightSumAlt(1, ObdMath.class, "w", "w([I)D", 1);

    public WeightSumAlt(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p0) {
        // Any argument that is not an int[] throws ClassCastException before the check runs.
        int[] data = (int[]) p0;
        Intrinsics.checkNotNullParameter(data, "p0");
        return Double.valueOf(ObdMath.w(data));
    }
}
