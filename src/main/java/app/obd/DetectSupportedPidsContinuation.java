/*
 * Resumable state for ObdClient.detectSupportedPids: invokeSuspend stores the resumed value, sets
 * the sign bit of label and calls detectSupportedPids again with this object; client and pids are
 * public slots.
 */
package app.obd;

import java.util.List;

public final class DetectSupportedPidsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ObdClient client;
    public List pids;
    public Object result;
    public int label;
    public final ObdClient owner;
    public DetectSupportedPidsContinuation(ObdClient obdClient, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = obdClient;
    }
    @Override public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.detectSupportedPids(this);
    }
}
