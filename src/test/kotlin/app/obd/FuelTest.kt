/*
 * Robolectric tests of the fuel figures. They cover how a trip is built from speed and fuel rate,
 * the choice of fuel source from whichever readings exist, and the trip row written to the
 * database. Every test uses TestBench's shared session with shadowed sockets and devices, and the
 * bench is reset after each test. The first test feeds TripRecorder samples an hour apart. The
 * last one connects to a fake ECU and polls the trips table until the values settle.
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowElmSocket::class, ShadowElmDevice::class])
class FuelTest {
    private val session get() = TestBench.session
    /**
     * Throws until the state holds fuel data, so it may only be read after a sample has been
     * recorded.
     */
    private val fuel get() = session.connectionStateFlow.value.fuel!!
    private val hour = 3_600_000L

    @After
    fun tearDown() = TestBench.reset()

    @Test
    fun kmPerLiterFollowFromSpeedAndFuelFlowOverTime() {
        // Sets the state to CONNECTED directly, with no real connect, before any samples are
        // recorded.
        session.connectionStateFlow.value.let { session.connectionState.value = it.copy(status = ConnectionState.CONNECTED) }
        val recorder = TripRecorder()
        // One hour at 60 km/h burning 8 L/h (fuel rate 0x00A0 from the ECU).
        recorder.record(session, 0, mapOf("speed" to 60.0, "fuel_rate" to 8.0))
        // The first sample only sets the start. The second, one hour later at 60 km/h and 8 L/h,
        // gives 60 km and 8 L, so 60 / 8 = 7.5 km/L.
        recorder.record(session, hour, mapOf("speed" to 60.0, "fuel_rate" to 8.0))
        assertEquals(FuelSource.ECU, fuel.fuelSource)
        assertEquals(7.5, fuel.instantKmPerLiter!!, 1e-9)
        assertEquals(60.0, fuel.tripDistanceKm, 1e-9)
        assertEquals(8.0, fuel.tripFuelLiters, 1e-9)
        assertEquals(7.5, fuel.avgKmPerLiter!!, 1e-9)
        assertEquals(7.5, session.connectionStateFlow.value.trip!!.tripKmpl!!, 1e-9)

        // Calibration 1.25: the same flow counts as 10 L/h from now on (9 L/h on average over the hour).
        session.tripState.calibration = 1.25
        recorder.record(session, 2 * hour, mapOf("speed" to 60.0, "fuel_rate" to 8.0))
        // Instant economy is 60 / 10 = 6 km/L. Trip fuel becomes 8 + 9 = 17 L, and the distance
        // reaches 120 km.
        assertEquals(6.0, fuel.instantKmPerLiter!!, 1e-9)
        assertEquals(17.0, fuel.tripFuelLiters, 1e-9)

        // Kept across a restart of the session.
        session.saveTripState()
        val dao = ObdDao(TestBench.app)
        // A fresh ObdSession built on the same database reads the saved trip back, so these checks
        // test persistence rather than memory.
        val restarted = ObdSession(TestBench.app, dao, dao).tripState
        assertEquals(120.0, restarted.average.km, 1e-3)
        assertEquals(17.0, restarted.average.liters, 1e-3)
        assertEquals(1.25, restarted.calibration, 1e-6)
    }

    @Test
    fun theFuelSourceIsWhatTheEcuSupports() {
        val tracker = FuelTracker()
        val stats = FuelStats(FuelAverage(0.0, 0.0), 1.0, 0.998)
        // fuel_rate is used whenever it is present, even when maf is also given.
        assertEquals(FuelSource.ECU, tracker.litersPerHour(mapOf("fuel_rate" to 2.0, "maf" to 4.0), stats)!!.second)
        val maf = tracker.litersPerHour(mapOf("maf" to 4.0), stats)!!
        assertEquals(FuelSource.MAF, maf.second)
        // The expected value is 14400 / 10878, about 1.32 L/h.
        assertEquals(4.0 * 3600 / (14.7 * 740), maf.first, 1e-9)
        val estimate = tracker.litersPerHour(mapOf("map" to 35.0, "iat" to 30.0, "rpm" to 1726.0), stats)!!
        assertEquals(FuelSource.VE_MAP, estimate.second)
        assertTrue(estimate.first in 0.5..2.0)
        // The estimate needs map, iat and rpm together. Without iat, and with no maf or fuel_rate,
        // there is no source and the result is null.
        assertNull(tracker.litersPerHour(mapOf("map" to 35.0, "rpm" to 1726.0), stats))
    }

    @Test
    fun theTripRowIsWrittenAndUpdated() {
        // The fuel-rate reply matches the first test's 8 L/h, so at 60 km/h the average should
        // settle near 7.5 km/L.
        TestBench.pairedAdapter(TestBench.ecu().apply { raw[0x5E] = intArrayOf(0x00, 0xA0) })
        session.connect(ADDRESS, false)
        waitUntil(what = "CONNECTED") { session.connectionStateFlow.value.status == ConnectionState.CONNECTED }
        val db = ObdDao(TestBench.app).readableDatabase
        // Reads the newest row first. Nullable columns are read as null, so the wait below can
        // tell when a row has not been updated yet.
        fun row() = db.rawQuery("SELECT source, distance_km, speed, avg_fuel_l100 FROM trips ORDER BY id DESC", null).use { c ->
            c.moveToFirst()
            listOf(c.getString(0), c.getDouble(1), if (c.isNull(2)) null else c.getDouble(2), if (c.isNull(3)) null else c.getDouble(3))
        }
        assertEquals("OBD", row()[0])
        // The row exists from the moment of connecting, so the test waits until speed and fuel
        // average have been filled in.
        waitUntil(what = "trip update") { row().let { it[2] == 60.0 && it[3] != null } }
        assertTrue((row()[1] as Double) > 0.0)
        // avg_fuel_l100 is in litres per 100 km: 100 / 7.5 is about 13.33, with a tolerance of 0.5
        // for timing.
        assertEquals(100 / 7.5, row()[3] as Double, 0.5)
    }
}
