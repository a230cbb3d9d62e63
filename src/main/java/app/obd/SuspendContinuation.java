/*
 * Holds the state-machine label and the resumed result for a suspended StateOwner.execute call.
 */
package app.obd;

// Re-enters StateOwner.execute when the suspended call resumes.
public final class SuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public final StateOwner owner;
    public Object result;

    public SuspendContinuation(StateOwner stateOwner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = stateOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set before execute runs again, and execute gets null as its
        // other argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
