/*
 * Singleton Function1 referring to ObdMath.w, whose descriptor takes an int array and returns a
 * double; invoke casts its argument to int[], rejects null and returns the result of w boxed.
 */
package app.obd;

public final class WFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    public static final WFunction INSTANCE = new WFunction(1, ObdMath.class, "w", "w([I)D", 1);
    public WFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
    @Override public final Object invoke(Object p0) {
        int[] data = (int[]) p0;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "p0");
        return ObdMath.w(data);
    }
}
