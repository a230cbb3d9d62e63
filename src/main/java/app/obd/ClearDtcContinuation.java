/*
 * Resumable state for ObdClient.clearDtc: invokeSuspend stores the resumed value in result, sets
 * the sign bit of label and calls clearDtc again with this object; registry is a public slot.
 */
package app.obd;

public final class ClearDtcContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ObdPidRegistry registry;
    public Object result;
    public int label;
    public final ObdClient owner;
    public ClearDtcContinuation(ObdClient obdClient, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = obdClient;
    }
    @Override public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.clearDtc(this);
    }
}
