package app.obd;

public final class LoadContinuation extends U1.ContinuationImpl {
    public Object result;
    public int label;
    public LoadContinuation(S1.Continuation continuation) {
        super(continuation);
    }
    /**
     * Saves the resumed result, sets the sign bit of label and calls CodeSets.load again with this
     * frame.
     */
    @Override public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return e2.CodeSets.load(null, this);
    }
}
