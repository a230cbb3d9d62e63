/*
 * Checks that MainActivity reconnects a saved adapter on its own and keeps reconnecting across
 * stop and restart, with FakeElm327 bonded as the paired adapter. Silencing the ECU while the app
 * is in the background must show the reconnecting error on return, then reach CONNECTED again. The
 * test ends by checking that stopPolling leaves the session IDLE for good.
 */
package app.obd

import android.os.Looper
import id.hucar.MainActivity
import id.hucar.TestBench
import id.hucar.TestBench.ADDRESS
import id.hucar.TestBench.waitUntil
import id.hucar.obd.ObdService
import id.hucar.testing.ShadowElmDevice
import id.hucar.testing.ShadowElmSocket
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowElmSocket::class, ShadowElmDevice::class])
class ReconnectTest {
    /**
     * These are getters, so each read goes through TestBench and state gives the flow's value at
     * that moment.
     */
    private val session get() = TestBench.session
    private val state get() = TestBench.state

    @After
    fun tearDown() = TestBench.reset()

    @Test
    fun theSavedAdapterIsReconnectedWhenTheAppComesBack() {
        val ecu = TestBench.ecu()
        TestBench.pairedAdapter(ecu)
        session.saveDevice(ObdDevice("OBDII", ADDRESS))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil(what = "connected without a tap") { state.status == ConnectionState.CONNECTED }
        assertEquals(ObdService::class.java.name, shadowOf(TestBench.app).nextStartedService.component!!.className)

        // The ECU goes quiet; five seconds later the app comes back to the foreground.
        ecu.protocols = emptySet()
        // This is wall-clock time rather than looper time, because FakeElm327 answers on its own
        // daemon thread and so returns NO DATA in real time.
        Thread.sleep(1_500)
        activity.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        activity.restart().resume()
        // Answering again only now, so no reading during the restart makes the link look fresh.
        ecu.protocols = setOf("6")
        assertEquals(ConnectionState.ERROR, state.status)
        assertEquals("Bluetooth putus, menyambung ulang…", state.message)
        waitUntil(what = "reconnected") { state.status == ConnectionState.CONNECTED }

        // Back while connected: the service, not running here, is started again.
        while (shadowOf(TestBench.app).nextStartedService != null) Unit
        activity.pause().stop()
        activity.restart().resume()
        assertEquals(ObdService::class.java.name, shadowOf(TestBench.app).nextStartedService.component!!.className)

        // After stopPolling, the state must stay IDLE: three seconds later, no reconnect attempt
        // has moved it.
        session.stopPolling()
        assertEquals(ConnectionState.IDLE, state.status)
        Thread.sleep(3_000)
        assertEquals(ConnectionState.IDLE, state.status)
    }
}
