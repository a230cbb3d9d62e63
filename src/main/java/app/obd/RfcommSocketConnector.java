/*
 * Deferred socket factory for one device: invoke creates an RFCOMM socket to the service record of
 * ElmConnectionImpl.SOCKET_UUID, insecure when mode is 0 and secure for any other mode. The socket
 * is only created here, not connected; ConnectRoutine connects it and closes it if that fails.
 */
package app.obd;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.util.UUID;

public final class RfcommSocketConnector implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final BluetoothDevice arg;
    public RfcommSocketConnector(BluetoothDevice bluetoothDevice, int i) {
        this.mode = i;
        this.arg = bluetoothDevice;
    }
    @Override public final Object invoke() {
        try {
            switch (this.mode) {
                case 0: {
                    ElmConnectionImpl.Companion.getClass();
                    UUID uuid = ElmConnectionImpl.SOCKET_UUID;
                    BluetoothSocket socket = this.arg.createInsecureRfcommSocketToServiceRecord(uuid);
                    // A null socket from the platform call fails here with an exception instead of
                    // being returned.
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(socket, "createInsecureRfcommSocketToServiceRecord(...)");
                    return socket;
                }
                default: {
                    ElmConnectionImpl.Companion.getClass();
                    UUID uuid = ElmConnectionImpl.SOCKET_UUID;
                    BluetoothSocket socket = this.arg.createRfcommSocketToServiceRecord(uuid);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(socket, "createRfcommSocketToServiceRecord(...)");
                    return socket;
                }
            }
        } catch (Throwable th) {
            // Exceptions from socket creation, such as IOException, are rethrown unchanged, so
            // ConnectRoutine wraps them as a failure and records them as the latest error.
            throw sneakyThrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
