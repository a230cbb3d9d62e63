/*
 * Deferred socket factory in ConnectRoutine's fallback chain: invoke asks
 * ElmConnectionImpl.createSocketByReflection for a socket to the stored device, naming
 * createInsecureRfcommSocket when mode is 0 and createRfcommSocket for any other mode.
 */
package app.obd;

import android.bluetooth.BluetoothDevice;

public final class ReflectiveSocketFactory implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final ElmConnectionImpl owner;
    public final BluetoothDevice arg;
    public ReflectiveSocketFactory(ElmConnectionImpl elmConnectionImpl, BluetoothDevice bluetoothDevice, int i) {
        this.mode = i;
        this.owner = elmConnectionImpl;
        this.arg = bluetoothDevice;
    }
    @Override public final Object invoke() {
        switch (this.mode) {
            case 0:
                return ElmConnectionImpl.createSocketByReflection(this.owner, this.arg, "createInsecureRfcommSocket");
            default:
                return ElmConnectionImpl.createSocketByReflection(this.owner, this.arg, "createRfcommSocket");
        }
    }
}
