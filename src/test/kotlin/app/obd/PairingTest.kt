/*
 * Robolectric tests of discovery and pairing. Shadowed devices are announced through ordered
 * broadcasts, and the main looper is idled after each one so the session's receivers run first.
 * The first test checks which found devices are listed, the PIN retries and the failure message,
 * and that a disconnect stops the tries after pairing. It then checks the connect that follows a
 * successful bond and the offer to save the device. The second test checks the message discovery
 * reports when Bluetooth is off, when permission is missing, and when nothing new is found.
 */
package app.obd

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Looper
import id.hucar.TestBench
import id.hucar.TestBench.waitUntil
import id.hucar.testing.FakeElm327
import id.hucar.testing.ShadowElmDevice
import id.hucar.testing.ShadowElmSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowElmSocket::class, ShadowElmDevice::class])
class PairingTest {
    private val session get() = TestBench.session
    private val scan get() = session.scanResultsFlow.value
    private val adapter get() = BluetoothAdapter.getDefaultAdapter()

    /**
     * setCreatedBond(true) makes createBond succeed on the shadowed device, so pairDevice can
     * start a bond.
     */
    private fun device(address: String, name: String?, type: Int = BluetoothDevice.DEVICE_TYPE_CLASSIC) =
        adapter.getRemoteDevice(address).also {
            shadowOf(it).setName(name)
            shadowOf(it).setType(type)
            shadowOf(it).setCreatedBond(true)
        }

    private fun send(action: String, device: BluetoothDevice, extras: Intent.() -> Unit = {}) {
        TestBench.app.sendOrderedBroadcast(Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device).apply(extras), null)
        // Idling the main looper delivers the broadcast before the next assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun bondState(device: BluetoothDevice, state: Int) = send(BluetoothDevice.ACTION_BOND_STATE_CHANGED, device) {
        putExtra(BluetoothDevice.EXTRA_BOND_STATE, state)
    }

    private fun pinRequest(device: BluetoothDevice) = send(BluetoothDevice.ACTION_PAIRING_REQUEST, device) {
        putExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.PAIRING_VARIANT_PIN)
    }

    @After
    fun tearDown() = TestBench.reset()

    @Test
    fun foundAdaptersArePairedWithTheDefaultPinsAndConnected() {
        TestBench.grantBluetooth()
        shadowOf(adapter).setEnabled(true)
        session.startDiscovery()
        assertEquals(true, scan.scanning)

        val speaker = device("11:11:11:11:11:11", "Speaker")
        val elm = device("22:22:22:22:22:22", null)
        val watch = device("33:33:33:33:33:33", "Watch", BluetoothDevice.DEVICE_TYPE_LE)
        val phone = device("44:44:44:44:44:44", "Phone").also { shadowOf(it).setBondState(BluetoothDevice.BOND_BONDED) }
        send(BluetoothDevice.ACTION_FOUND, speaker)
        send(BluetoothDevice.ACTION_FOUND, elm) { putExtra(BluetoothDevice.EXTRA_NAME, "OBDII") }
        send(BluetoothDevice.ACTION_FOUND, elm) { putExtra(BluetoothDevice.EXTRA_NAME, "OBDII") }
        send(BluetoothDevice.ACTION_FOUND, watch)
        send(BluetoothDevice.ACTION_FOUND, phone)
        // Only classic, unbonded devices are listed, each only once, and a name from EXTRA_NAME
        // counts. The LE watch and the bonded phone are left out, and OBDII is listed before
        // Speaker even though it was found later.
        assertEquals(listOf("OBDII", "Speaker"), scan.foundDevices.map { it.name })

        session.pairDevice(speaker.address)
        pinRequest(speaker)
        // The first PIN request is answered with 1234. After the bond fails, the next request is
        // answered with 0000, and a second failure ends with the message.
        assertEquals("1234", String(shadowOf(speaker).pin))
        bondState(speaker, BluetoothDevice.BOND_NONE)
        pinRequest(speaker)
        assertEquals("0000", String(shadowOf(speaker).pin))
        bondState(speaker, BluetoothDevice.BOND_NONE)
        assertEquals(
            "Pairing gagal (PIN 1234 dan 0000 ditolak). Coba pair lewat Setelan Bluetooth, lalu pilih di daftar atas.",
            scan.message,
        )

        FakeElm327.install(elm.address, FakeElm327(TestBench.ecu()))
        session.pairDevice(elm.address)
        bondState(elm, BluetoothDevice.BOND_BONDED)
        // A successful bond removes the adapter from the found list.
        assertEquals(listOf("Speaker"), scan.foundDevices.map { it.name })
        // A disconnect during the wait before a try ends the tries.
        waitUntil(what = "pairing wait") { session.connectionStateFlow.value.message == "Pairing berhasil, menyambung\u2026" }
        session.disconnect()
        // The sleep lets the wait before the try run out, so a try that was still left would show
        // as a status other than IDLE.
        Thread.sleep(2500)
        assertEquals(ConnectionState.IDLE, session.connectionStateFlow.value.status)

        session.pairDevice(elm.address)
        bondState(elm, BluetoothDevice.BOND_BONDED)
        waitUntil(what = "connected after pairing") { session.connectionStateFlow.value.status == ConnectionState.CONNECTED }
        // The offer to save follows the connect.
        waitUntil(what = "save offer") { session.pendingDeviceFlow.value != null }
        val offer = session.pendingDeviceFlow.value!!
        // With no shadow name set, the offer carries the address in both fields.
        assertEquals(ObdDevice(elm.address, elm.address), offer)
        session.saveDevice(offer)
        assertEquals(offer, session.savedDeviceFlow.value)
        // Saving the offer stores it and clears the pending offer.
        assertNull(session.pendingDeviceFlow.value)
    }

    @Test
    fun discoveryReportsWhyNothingIsListed() {
        shadowOf(adapter).setEnabled(false)
        session.startDiscovery()
        // The checks run in order: Bluetooth being off is reported before a missing permission.
        assertEquals("Bluetooth mati.", scan.message)

        shadowOf(adapter).setEnabled(true)
        session.startDiscovery()
        // With Bluetooth on but no scan permission, discovery reports the refusal.
        assertEquals("Izin pencarian Bluetooth ditolak.", scan.message)

        shadowOf(TestBench.app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        session.startDiscovery()
        // When discovery finishes with nothing found, scanning stops and the message asks the user
        // to switch the ignition on and search again.
        TestBench.app.sendBroadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
        waitUntil(what = "finished") { !scan.scanning }
        assertEquals("Tidak ada perangkat baru. Pastikan kunci kontak ON (dongle menyala) lalu cari lagi.", scan.message)
    }
}
