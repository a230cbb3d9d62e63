/*
 * Holds the locals of ObdPollLoop.tuneBus (two refs, a session and a Mutex) while it is suspended,
 * and resumes it.
 */
package app.obd;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendState extends ContinuationImpl {
  public kotlin.jvm.internal.Ref.ObjectRef firstRef;
  
  public kotlin.jvm.internal.Ref.ObjectRef secondRef;
  
  public ObdSession session;
  
  public kotlinx.coroutines.sync.Mutex lock;
  
  public Object result;
  
  public int stateBits;
  
  @Override
  public final Object invokeSuspend(Object obj) {
    // Stores the resumed value and sets the top bit of stateBits, then re-enters tuneBus with null
    // arguments and this object.
    this.result = obj;
    this.stateBits |= Integer.MIN_VALUE;
    return ObdPollLoop.tuneBus(null, null, null, this);
  }
  
  public SuspendState(Continuation continuation) { super(continuation); }
}
