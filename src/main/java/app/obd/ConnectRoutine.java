/*
 * Runs as a coroutine body that opens a Bluetooth socket to one device for an ElmConnectionImpl.
 * invokeSuspend stops any adapter discovery, then tries four socket factories in a fixed order:
 * insecure and secure service-record sockets from RfcommSocketConnector, then insecure and secure
 * reflective sockets from ReflectiveSocketFactory. The first socket that connects is stored in the
 * connection's socket field. If none connects, an ObdException carries the last error's message.
 * create and invoke are the entry points used to build and start a copy of the routine.
 */
package app.obd;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.List;

public final class ConnectRoutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ElmConnectionImpl owner;
    public Object result;
    public final BluetoothDevice device;

    public ConnectRoutine(ElmConnectionImpl this_connection, BluetoothDevice bluetoothDevice, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = this_connection;
        this.device = bluetoothDevice;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ConnectRoutine connectRoutine = new ConnectRoutine(owner, this.device, continuation);
        connectRoutine.result = obj;
        return connectRoutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        ConnectRoutine routine = (ConnectRoutine) create(coroutineScope, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The body runs once on the new copy; Unit is returned whatever invokeSuspend returns, and
        // errors from the body propagate.
        routine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Rethrows at once if the routine was resumed with a failed result.
            kotlin.ResultKt.throwOnFailure(obj);
            kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.result;
            try {
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                // An ongoing discovery slows RFCOMM connects, so it is cancelled first; any error
                // from this step is swallowed because the failure object is discarded.
                if (defaultAdapter != null && defaultAdapter.isDiscovering()) {
                    defaultAdapter.cancelDiscovery();
                }
            } catch (Throwable th) {
                kotlin.ResultKt.createFailure(th);
            }
            BluetoothDevice bluetoothDevice = this.device;
            RfcommSocketConnector insecure = new RfcommSocketConnector(bluetoothDevice, 0);
            RfcommSocketConnector secure = new RfcommSocketConnector(bluetoothDevice, 1);
            ElmConnectionImpl connection = this.owner;
            BluetoothSocket bluetoothSocket = null;
            Throwable throwable = null;
            // coba tiap cara membuat socket sampai ada yang tersambung
            for (kotlin.jvm.functions.Function0 factory : kotlin.collections.CollectionsKt.listOf(new kotlin.jvm.functions.Function0[]{
                insecure,
                secure,
                new ReflectiveSocketFactory(connection, bluetoothDevice, 0),
                new ReflectiveSocketFactory(connection, bluetoothDevice, 1)
            })) {
                Object value;
                try {
                    // A factory that throws becomes a failure, its exception becomes the latest
                    // error and the value is set to null, so the loop moves on; a null socket is
                    // skipped the same way.
                    value = factory.invoke();
                } catch (Throwable th2) {
                    value = kotlin.ResultKt.createFailure(th2);
                }
                Throwable exceptionOrNull = value instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) value).exception : null;
                if (exceptionOrNull != null) {
                    value = null;
                    throwable = exceptionOrNull;
                }
                BluetoothSocket bluetoothSocket2 = (BluetoothSocket) value;
                if (bluetoothSocket2 != null) {
                    try {
                        // connect blocks until the link is up or throws IOException; on success
                        // the loop stops and later factories are never invoked. Example: if the
                        // insecure socket cannot be created and the secure socket's connect
                        // throws, the reflective insecure socket is tried next.
                        bluetoothSocket2.connect();
                        bluetoothSocket = bluetoothSocket2;
                        break;
                    } catch (IOException iOException) {
                        // Only the latest error is kept, so the final message comes from the last
                        // attempt that failed; a failed socket is closed before the next try and
                        // close errors are ignored, while errors other than IOException leave the
                        // method.
                        throwable = iOException;
                        try {
                            bluetoothSocket2.close();
                        } catch (Throwable th3) {
                            kotlin.ResultKt.createFailure(th3);
                        }
                    }
                }
            }
            if (bluetoothSocket == null) {
                String message = throwable != null ? throwable.getMessage() : null;
                if (message == null) {
                    // Fallback when there was no error at all, for example every factory returned
                    // null, or the last error had no message.
                    message = "dongle tidak menjawab";
                }
                throw new ObdException("Gagal konek Bluetooth: " + message);
            }
            connection.socket = bluetoothSocket;
            return kotlin.Unit.INSTANCE;
        } catch (Throwable th4) {
            throw sneakyThrow(th4);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
