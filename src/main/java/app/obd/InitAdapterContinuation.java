/*
 * Resumable state for ObdClient.initAdapter: invokeSuspend stores the resumed value, sets the sign
 * bit of label and re-enters initAdapter with this object, passing any throwable through
 * unchanged. client is a public slot, and commands is a public slot that holds an Iterator.
 */
package app.obd;

import java.util.Iterator;

public final class InitAdapterContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ObdClient client;
    public Iterator commands;
    public Object result;
    public int label;
    public final ObdClient owner;
    public InitAdapterContinuation(ObdClient obdClient, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = obdClient;
    }
    @Override public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        try {
            return this.owner.initAdapter(this);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
