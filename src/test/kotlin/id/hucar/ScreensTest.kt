/*
 * Walks MainActivity's connection screen and connected screens through Screen, with FakeElm327
 * bonded behind them. The tests cover the trial banner and scanning, then the Bluetooth permission
 * prompt and forgetting the saved adapter. A full connected session follows: profile name, reading
 * and clearing codes, the fuel average and its calibration, and disconnecting. Checks read both
 * the texts on screen and the session's flows, and PNGs are written along the way.
 */
package id.hucar

import app.obd.ConnectionState
import app.obd.status
import id.hucar.testing.ShadowElmDevice
import id.hucar.testing.ShadowElmSocket
import org.junit.After
import android.Manifest
import app.obd.ObdDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowElmSocket::class, ShadowElmDevice::class])
class ScreensTest {
    private val session get() = TestBench.session

    @After
    fun tearDown() = TestBench.reset()

    @Test
    fun theConnectionScreenListsTheAdapterUnderTheTrialBanner() {
        TestBench.pairedAdapter()
        val screen = Screen().waitFor("OBDII").waitFor("OBD sisa 30 menit hari ini")
        assertTrue(screen.texts().contains("Mode trial: sisa 14 hari · OBD sisa 30 menit hari ini"))
        screen.png("connection")
        screen.click("Cari")
        screen.waitFor("Berhenti")
        assertTrue(session.scanResultsFlow.value.scanning)
        screen.click("Berhenti").waitFor("Cari")
    }

    @Test
    fun bluetoothPermissionIsAskedBeforeScanningAndTheSavedAdapterCanBeForgotten() {
        TestBench.pairedAdapter()
        // Denied, so the screen shows its permission prompt; the saved device must still be
        // listed.
        shadowOf(TestBench.app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        session.saveDevice(ObdDevice("OBDII", TestBench.ADDRESS))
        val screen = Screen().waitFor("Izin Bluetooth diperlukan untuk melihat dongle.").waitFor("Tersimpan: OBDII")
        screen.click("Beri izin")
        val request = shadowOf(screen.activity).lastRequestedPermission
        shadowOf(TestBench.app).grantPermissions(*request.requestedPermissions)
        // IntArray defaults to zeros and PERMISSION_GRANTED is 0, so every permission is reported
        // as granted.
        screen.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        screen.waitFor("Berhenti")
        assertTrue(session.scanResultsFlow.value.scanning)

        // Forgetting clears the saved device in the session as well as on screen.
        screen.click("Lupakan").waitFor("Perangkat terpasang")
        assertEquals(null, session.savedDeviceFlow.value)
        assertFalse(screen.texts().contains("Tersimpan: OBDII"))
    }

    @Test
    fun theConnectedScreensShowLiveValuesCodesAndFuel() {
        TestBench.pairedAdapter(TestBench.ecu().apply { stored += "P0133"; pending += "P0300" })
        val screen = Screen().waitFor("OBDII")
        // 1726 is a live value from the ECU, and the VIN line comes from its Mode 09 reply.
        screen.click("Sambung").waitFor("1726", 15_000).waitFor("VIN MA3FC42S0KA123456")
        screen.png("connected")
        screen.click("Profil").type("Nama kendaraan", "Swift Merah").click("Simpan").waitFor("Tersimpan")
        // Saving the profile renames the saved device and keeps its address.
        assertEquals(ObdDevice("Swift Merah", TestBench.ADDRESS), session.savedDeviceFlow.value)

        screen.click("Kode error").waitFor("Baca kode").click("Baca kode").waitFor("P0133")
        assertTrue(screen.texts().containsAll(listOf("Aman, jadwalkan servis", "Respons sensor O2 depan lambat", "P0300")))
        screen.png("codes")
        // The ECU built by TestBench answers a clear positively by default, so the session's code
        // list becomes empty.
        screen.click("Hapus kode").waitFor("Hapus kode error?").click("Hapus").waitFor("Hapus DTC: ECU merespons positif.")
        assertEquals(emptyList<Any>(), session.connectionStateFlow.value.dtc.codes)

        screen.click("Perjalanan").waitFor("RATA-RATA BBM · DARI MAF").waitFor("L/j")
        screen.png("fuel")
        // Seeds an average of 100 km and 8 L so the reset is visible; the check allows anything
        // under 1 km rather than exactly zero.
        session.tripState.average.km = 100.0
        session.tripState.average.liters = 8.0
        screen.click("Reset AVG").waitFor("Reset AVG?").click("Reset")
        assertTrue(session.tripState.average.km < 1.0)
        // Zero is rejected with a hint, and the comma decimal 1,25 is accepted as 1.25.
        screen.click("Kalibrasi").waitFor("Kalibrasi BBM").type("Faktor kalibrasi BBM", "0").click("Simpan")
        screen.waitFor("Masukkan angka di atas 0, misalnya 1.050")
        screen.type("Faktor kalibrasi BBM", "1,25").click("Simpan")
        assertEquals(1.25, session.tripState.calibration, 1e-9)

        // Disconnecting sets IDLE at once, and the saved device keeps its profile name.
        screen.click("Putuskan")
        assertEquals(ConnectionState.IDLE, session.connectionStateFlow.value.status)
        screen.waitFor("Sambungkan dongle OBD2").waitFor("Tersimpan: Swift Merah")
    }
}
