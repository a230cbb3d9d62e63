/*
 * Wraps ObdMath.trim as one shared Function1 object, INSTANCE, so it can be passed where a
 * one-argument function is expected.
 */
package app.obd;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class TrimMapper extends FunctionReferenceImpl implements Function1 {
  public static final TrimMapper INSTANCE = new TrimMapper(1, ObdMath.class, "trim", "trim([I)D", 1);

  @Override
  public final Object invoke(Object p0) { int[] data = (int[])p0; Intrinsics.checkNotNullParameter(data, "p0"); return ObdMath.trim(data); }

  public TrimMapper(int arity, Class owner, String name, String signature, int flags) { super(arity, owner, name, signature, flags); }
}
