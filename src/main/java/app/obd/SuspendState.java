package app.obd;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendState extends ContinuationImpl {
  public kotlin.jvm.internal.Ref.ObjectRef firstRef;
  
  public kotlin.jvm.internal.Ref.ObjectRef secondRef;
  
  public ObdSession dataSource;
  
  public kotlinx.coroutines.sync.Mutex dispatcherHolder;
  
  public Object result;
  
  public int stateBits;
  
  @Override
  public final Object invokeSuspend(Object param1Object) {
    this.result = param1Object;
    // Sets the sign bit of stateBits, then re-enters tuneBus with null arguments; the saved fields
    // carry the suspended progress.
    this.stateBits |= 0x80000000;
    return ObdPollLoop.tuneBus(null, null, null, this);
  }
  
  public SuspendState(Continuation param1Continuation) { super(param1Continuation); }
}
