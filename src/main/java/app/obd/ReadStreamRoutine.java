/*
 * Resumable state for the static ElmConnectionImpl.readResponse, bound to one connection:
 * invokeSuspend stores the resumed value, sets the sign bit of label and calls readResponse with
 * the connection, two nulls, 0L and this object, rethrowing anything unchanged. The other fields
 * are public slots for a connection, a command, an input stream, a byte buffer, a chunk, a
 * deadline and a count.
 */
package app.obd;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class ReadStreamRoutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ElmConnectionImpl savedConnection;
    public String command;
    public InputStream input;
    public ByteArrayOutputStream buffer;
    public byte[] chunk;
    public long deadline;
    public int count;
    public Object result;
    public int label;
    public final ElmConnectionImpl connection;
    public ReadStreamRoutine(ElmConnectionImpl connection, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.connection = connection;
    }
    @Override public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        try {
            return ElmConnectionImpl.readResponse(this.connection, null, null, 0L, this);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
