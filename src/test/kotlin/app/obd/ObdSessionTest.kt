/*
 * Robolectric tests of ObdSession's connect cycle on TestBench's shared session and state: listing
 * paired adapters, connecting and disconnecting, a failed Bluetooth connect, and the daily trial
 * limit. connect returns at once in CONNECTING, and the tests wait for the link on the session's
 * own thread. The bench is reset after each test.
 */
package app.obd

import android.content.Intent
import app.license.LicenseManager
import id.hucar.TestBench
import id.hucar.TestBench.ADDRESS
import id.hucar.TestBench.waitUntil
import id.hucar.obd.ObdService
import id.hucar.testing.ShadowElmDevice
import id.hucar.testing.ShadowElmSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowElmSocket::class, ShadowElmDevice::class])
class ObdSessionTest {
    private val session get() = TestBench.session
    private val state get() = TestBench.state

    @After
    fun tearDown() = TestBench.reset()

    @Test
    fun connectsToThePairedAdapterAndDisconnects() {
        TestBench.pairedAdapter()
        assertEquals(listOf(ObdDevice("OBDII", ADDRESS)), ObdSession.listPairedDevices())

        session.connect(ADDRESS, false)
        assertEquals(ConnectionState.CONNECTING, state.status)
        waitUntil(what = "CONNECTED") { state.status == ConnectionState.CONNECTED }
        waitUntil(what = "protocol") { state.protocol != null }
        // The protocol text and ECU ids are filled in after CONNECTED, which is why there is a
        // separate wait for them.
        assertEquals("OBD2 CAN (ISO 15765-4) · ATSP6", state.protocol)
        assertEquals("7E8", state.ecuIds)
        assertEquals("MA3FC42S0KA123456", state.ecuId)

        // Connecting starts ObdService. Building that service must post a foreground notification.
        val started: Intent = shadowOf(TestBench.app).nextStartedService
        assertEquals(ObdService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(ObdService::class.java, started).create()
        assertNotNull(shadowOf(service.get()).lastForegroundNotification)
        service.destroy()

        session.disconnect()
        // disconnect sets IDLE before it returns.
        assertEquals(ConnectionState.IDLE, state.status)
    }

    @Test
    fun anAddressWithNoAdapterEndsInError() {
        // The only paired adapter has a different address, so the connect cannot reach one.
        TestBench.pairedAdapter(address = "00:11:22:33:44:55")
        session.connect(ADDRESS, false)
        waitUntil(what = "ERROR") { state.status == ConnectionState.ERROR }
        assertTrue(state.message, state.message!!.startsWith("Gagal konek Bluetooth: "))
    }

    @Test
    fun theDailyTrialLimitRefusesAndCountsConnectedTime() {
        TestBench.pairedAdapter()
        session.connect(ADDRESS, false)
        waitUntil(what = "CONNECTED") { state.status == ConnectionState.CONNECTED }
        // Usage counts only while connected, so the test waits until at least a second has been
        // recorded.
        waitUntil(what = "usage") { LicenseManager.usage(TestBench.app).usedMs >= 1_000 }
        session.disconnect()

        // No key gets past the licence server.
        assertFalse(LicenseManager.activate(TestBench.app, "HUCAR-0000-0000"))
        // Adding 30 minutes uses up the day's trial. The next connect fails at once, with no
        // CONNECTING state.
        LicenseManager.addUsage(TestBench.app, 30 * 60_000L)
        session.connect(ADDRESS, false)
        assertEquals(ConnectionState.ERROR, state.status)
        assertEquals(
            "Batas OBD trial 30 menit hari ini sudah habis. Aktifkan lisensi untuk pemakaian tanpa batas.",
            state.message,
        )
    }
}
