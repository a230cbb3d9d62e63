/*
 * Resumable state for ObdClient.connect: invokeSuspend stores the resumed value, sets the sign bit
 * of label and re-enters connect with null and this object, rethrowing anything connect throws
 * unchanged.
 */
package app.obd;

public final class ConnectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ObdClient client;
    public Object result;
    public int label;
    public final ObdClient owner;
    public ConnectContinuation(ObdClient obdClient, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = obdClient;
    }
    @Override public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        try {
            return this.owner.connect(null, this);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Rethrows any Throwable, checked or not, unwrapped, because the cast to T is erased; the
     * RuntimeException return type lets callers write throw sneakyThrow(th).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
