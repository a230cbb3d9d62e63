/*
 * Resumable state for the static CodeSets.load: invokeSuspend stores the resumed value, sets the
 * sign bit of label and calls load(null, this) again.
 */
package app.obd;

public final class LoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public LoadContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }
    @Override public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CodeSets.load(null, this);
    }
}
