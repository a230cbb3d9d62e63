/*
 * Holds one value, built by ResourceSupplier(6) on first access.
 */
package app.obd;

import app.diag.convert.ResourceSupplier;

public abstract class LazyHolder {
    public static final kotlin.Lazy lazyValue = kotlin.LazyKt.lazy(new ResourceSupplier(6));
}
