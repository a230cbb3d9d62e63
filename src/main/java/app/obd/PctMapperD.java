/*
 * Singleton Function1 that forwards to ObdMath.pct, letting callers pass that calculation as a
 * value.
 */
package app.obd;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class PctMapperD extends FunctionReferenceImpl implements Function1 {
  public static final PctMapperD INSTANCE = new PctMapperD(1, ObdMath.class, "pct", "pct([I)D", 1);

  @Override
  public final Object invoke(Object p0) { int[] data = (int[])p0; Intrinsics.checkNotNullParameter(data, "p0"); return ObdMath.pct(data); }

  public PctMapperD(int arity, Class owner, String name, String signature, int flags) { super(arity, owner, name, signature, flags); }
}
