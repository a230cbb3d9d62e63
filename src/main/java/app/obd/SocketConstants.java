/*
 * Holds one lazy value, built by ResourceSupplier(7) on first access.
 */
package app.obd;

import app.diag.convert.ResourceSupplier;

public abstract class SocketConstants {
    public static final kotlin.Lazy LAZY_UUIDS = kotlin.LazyKt.lazy(new ResourceSupplier(7));
}
