/*
 * Resumable state for the static CodeSets.loadAll: invokeSuspend stores the resumed value, sets
 * the sign bit of label and calls loadAll(null, this); saved is a public slot.
 */
package app.obd;

public final class LoadAllContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object saved;
    public Object result;
    public int label;
    public LoadAllContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }
    @Override public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CodeSets.loadAll(null, this);
    }
}
