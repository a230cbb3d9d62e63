/*
 * Singleton Function1 referring to ObdMath.pct, built with the same arguments as PctFunction;
 * invoke casts its argument to int[], rejects null and returns the result of pct boxed.
 */
package app.obd;

public final class PctFunctionAlt extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    public static final PctFunctionAlt INSTANCE = new PctFunctionAlt(1, ObdMath.class, "pct", "pct([I)D", 1);
    public PctFunctionAlt(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
    @Override public final Object invoke(Object p0) {
        int[] data = (int[]) p0;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "p0");
        return ObdMath.pct(data);
    }
}
