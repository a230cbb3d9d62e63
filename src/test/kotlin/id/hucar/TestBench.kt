package id.hucar

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import id.hucar.testing.EcuState
import id.hucar.testing.FakeElm327
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** The app under Robolectric with the ELM327 stand-in bonded as a paired device. */
object TestBench {
    const val ADDRESS = "00:1D:A5:68:98:8B"

    val app: HuCarApp get() = ApplicationProvider.getApplicationContext()
    val session get() = app.getObdConnector()
    val state get() = session.connectionStateFlow.value

    /** After each test: screens closed, link down, stand-ins gone. */
    fun reset() {
        Screen.closeAll()
        session.disconnect()
        FakeElm327.uninstallAll()
    }

    /** An ECU with rpm, speed, coolant, MAF, short trim, voltage and a VIN. */
    fun ecu() = EcuState().apply {
        raw[0x0C] = intArrayOf(0x1A, 0xF8)
        raw[0x0D] = intArrayOf(0x3C)
        raw[0x05] = intArrayOf(0x7B)
        raw[0x10] = intArrayOf(0x01, 0x90)
        raw[0x06] = intArrayOf(0x88)
        raw[0x42] = intArrayOf(0x31, 0x6A)
        vin = "MA3FC42S0KA123456"
    }

    fun grantBluetooth() = shadowOf(app).grantPermissions(
        Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION,
    )

    /** Bluetooth on and permitted, and an adapter named [name] bonded at [address] with [ecu] behind it. */
    fun pairedAdapter(ecu: EcuState = ecu(), address: String = ADDRESS, name: String = "OBDII"): FakeElm327 {
        grantBluetooth()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val device: BluetoothDevice = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(adapter).setBondedDevices(adapter.bondedDevices + device)
        return FakeElm327.install(address, FakeElm327(ecu))
    }

    /** Runs the main looper until [condition] holds, failing after [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 10_000, what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
