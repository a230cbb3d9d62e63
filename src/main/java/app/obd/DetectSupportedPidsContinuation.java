package app.obd;

import java.util.List;

public final class DetectSupportedPidsContinuation extends U1.ContinuationImpl {
    public ObdClient client;
    public List pids;
    public Object result;
    public int label;
    public final ObdClient owner;
    public DetectSupportedPidsContinuation(ObdClient obdClient, U1.ContinuationImpl continuation) {
        super(continuation);
        this.owner = obdClient;
    }
    /**
     * Resuming stores the result, sets the sign bit of label and calls owner.detectSupportedPids
     * again with this frame.
     */
    @Override public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.detectSupportedPids(this);
    }
}
