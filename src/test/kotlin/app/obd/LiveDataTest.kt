/*
 * Robolectric tests of live data. They check that polled values follow the fake ECU until the
 * adapter powers off, that history keeps one sample per second, that slot assignments survive a
 * new session, which gauges are visible, and how ScanDetector searches and locks a timing profile.
 * Tests that connect go through TestBench's shared session and state, and the bench is reset after
 * every test. The remaining tests build GaugeCatalog, ScanDetector and SensorBuffer on their own.
 */
package app.obd

import app.data.ObdDao
import id.hucar.TestBench
import id.hucar.TestBench.ADDRESS
import id.hucar.TestBench.waitUntil
import id.hucar.testing.ShadowElmDevice
import id.hucar.testing.ShadowElmSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowElmSocket::class, ShadowElmDevice::class])
class LiveDataTest {
    private val session get() = TestBench.session
    private val state get() = TestBench.state

    @After
    fun tearDown() = TestBench.reset()

    @Test
    fun valuesFollowTheEcuUntilTheAdapterIsLost() {
        val ecu = TestBench.ecu()
        val elm = TestBench.pairedAdapter(ecu)
        session.connect(ADDRESS, false)
        // The fake ECU first answers rpm as 0x1AF8 / 4 = 1726. Replacing its bytes with 0x2000
        // gives 2048.
        waitUntil(what = "rpm") { state.sensorValues["rpm"] == 1726.0 }
        ecu.raw[0x0C] = intArrayOf(0x20, 0x00)
        waitUntil(what = "new rpm") { state.sensorValues["rpm"] == 2048.0 }
        waitUntil(what = "rate") { state.rateHz > 0 }
        // ATST32 is expected twice: once from the init sequence and once when the poll loop
        // applies the timing.
        assertEquals("ATAT1/ATST32", state.timing)
        // Applied by the poll loop after the init sequence sent it once.
        assertEquals(2, elm.received().count { it == "ATST32" })

        // Waits for two samples of 2048, which takes at least a second at one sample per second.
        waitUntil(what = "two seconds of history") {
            (ObdPollLoop.history.windows["rpm"] as List<*>).count { (it as Sample).value == 2048.0 } >= 2
        }
        val times = (ObdPollLoop.history.windows["rpm"] as List<*>).map { (it as Sample).timestamp }
        // Consecutive history timestamps must be at least 1000 ms apart.
        assertTrue(times.zipWithNext().all { (a, b) -> b - a >= 1000 })

        elm.powerOff()
        waitUntil(what = "link lost") { state.status != ConnectionState.CONNECTED }
        // Losing the adapter ends in ERROR, not IDLE, and the message names the lost OBD link.
        assertEquals(ConnectionState.ERROR, state.status)
        assertTrue(state.message!!.startsWith("Koneksi OBD terputus"))
    }

    @Test
    fun aGaugeAssignedToASlotStaysAfterARestart() {
        // Slot 0 becomes maf. An unknown key in slot 1 is ignored, so slot 1 keeps speed.
        session.assignSlot(session.gaugeKeysState, "gauge_keys", 0, "maf")
        session.assignSlot(session.gaugeKeysState, "gauge_keys", 1, "no_such_gauge")
        assertEquals(listOf("maf", "speed", "ect", "volt"), session.gaugeKeysFlow.value)
        val dao = ObdDao(TestBench.app)
        // A new session on the same database reads the same slot list back.
        assertEquals(listOf("maf", "speed", "ect", "volt"), ObdSession(TestBench.app, dao, dao).gaugeKeysFlow.value)
    }

    @Test
    fun fuelGaugesShowOnlyWithFuelDataOrARunningEngine() {
        val catalog = GaugeCatalog(ObdClient())
        fun visible(values: Map<String, Double?>, fuel: TripData?) = catalog.visibleGauges(
            ObdState(ConnectionState.CONNECTED).copy(values = values, fuel = fuel),
        ).map { (it as DashMetric).key }
        // With rpm 0 and no fuel data, the average gauge is hidden but rpm is still shown.
        val parked = visible(mapOf("rpm" to 0.0), null)
        assertFalse(parked.contains("avg"))
        assertTrue(parked.contains("rpm"))
        // At 800 rpm all three fuel gauges are shown, even without fuel data.
        assertTrue(visible(mapOf("rpm" to 800.0), null).containsAll(listOf("avg", "inst", "trip_kmpl")))
        val fuel = TripData(FuelSource.MAF, 1.2, null, 0.0, null, null, 0.0, 0.0, 1.0)
        // With fuel data present, instant economy is shown even at rpm 0.
        assertTrue(visible(mapOf("rpm" to 0.0), fuel).contains("inst"))
        // Not connected: every gauge that needs no reading.
        assertEquals(catalog.gauges.size, catalog.visibleGauges(ObdState()).size)
        // With no connection, a fuel gauge has no rounded value.
        assertNull(catalog.roundedValue(ObdState(), "avg"))
    }

    @Test
    fun timingProfilesAreProbedAndTheFastestIsLocked() {
        // With three profiles and no stored lock, the detector starts on profile 2. After six
        // successful updates at time 0 it is on profile 0.
        val detector = ScanDetector(3, null)
        assertEquals(2, detector.current())
        repeat(6) { detector.update(true, 0, StepListener { }) }
        assertEquals(0, detector.current())
        // State 0 answers 15 times in 3 s (5/s), state 1 in 1.5 s (10/s), state 2 fails three times.
        var failedProbes = 0
        val listener = StepListener { failedProbes++ }
        // Profile 0 gets 15 replies 200 ms apart, and profile 1 gets 15 replies 100 ms apart. The
        // two runs start 10 s apart, so their timings stay separate.
        for ((index, step) in listOf(200L, 100L).withIndex()) {
            var now = 10_000L * (index + 1)
            repeat(15) { now += step; detector.update(true, now, listener) }
        }
        // Three failures on profile 2 call the listener only once, and they end the search.
        repeat(3) { detector.update(false, 40_000, listener) }
        assertEquals(1, failedProbes)
        // Profile 1 has the highest reply rate, so it is locked and changed is set.
        assertEquals(1, detector.locked)
        assertTrue(detector.changed)
        assertEquals(1, detector.current())
        // A lock kept from an earlier connect starts there, without searching.
        assertEquals(1, ScanDetector(3, 1).current())
        assertFalse(ScanDetector(3, 1).searching)
    }

    @Test
    fun historyKeepsOneSamplePerSecondAndKey() {
        val buffer = SensorBuffer()
        // The key other is not kept in the history.
        buffer.record(0, mapOf("rpm" to 800.0, "other" to 1.0))
        // The sample at 400 ms falls in the same second as the one at 0, so 850 replaces 800 and
        // keeps timestamp 0.
        buffer.record(400, mapOf("rpm" to 850.0))
        buffer.record(1000, mapOf("rpm" to 900.0, "ect" to 90.0))
        val rpm = (buffer.windows["rpm"] as List<*>).map { it as Sample }
        assertEquals(listOf(0L to 850.0, 1000L to 900.0), rpm.map { it.timestamp to it.value })
        // ect starts its own window at its first reading.
        assertEquals(1, (buffer.windows["ect"] as List<*>).size)
        assertFalse(buffer.windows.containsKey("other"))
    }
}
