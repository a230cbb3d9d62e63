package app.obd;

import app.diag.convert.ResourceSupplier;

/**
 * Holder for a single static value. Being abstract, it cannot be instantiated directly.
 */
public abstract class LazyHolder {
    public static final O1.o_2 lazyValue = O1.a_2.d(new ResourceSupplier(6));
}
