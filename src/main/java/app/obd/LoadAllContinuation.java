package app.obd;

public final class LoadAllContinuation extends U1.ContinuationImpl {
    public Object saved;
    public Object result;
    public int label;
    public LoadAllContinuation(S1.Continuation continuation) {
        super(continuation);
    }
    /**
     * Keeps the resumed result, sets the sign bit of label and calls CodeSets.loadAll again with
     * this frame.
     */
    @Override public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return e2.CodeSets.loadAll(null, this);
    }
}
