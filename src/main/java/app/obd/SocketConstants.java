package app.obd;

import app.diag.convert.ResourceSupplier;

public abstract class SocketConstants {
    /**
     * Static and shared: every access reads the same lazy holder built around ResourceSupplier(7).
     */
    public static final O1.Lazy LAZY_UUIDS = O1.a_2.lazy(new ResourceSupplier(7));
}
