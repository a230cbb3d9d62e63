/*
 * Checks DtcSummarizer's verdicts on hand-built codes and readings, then reads and clears codes
 * through the session against FakeElm327. The dtc helper packs codes into the same two bytes that
 * FakeElm327 sends, so the summary tests and the session test share one format. The summary helper
 * sets only the codes, coolant and voltage and leaves the other inputs fixed.
 */
package app.obd

import id.hucar.TestBench
import id.hucar.TestBench.ADDRESS
import id.hucar.TestBench.waitUntil
import id.hucar.testing.ClearReply
import id.hucar.testing.ShadowElmDevice
import id.hucar.testing.ShadowElmSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowElmSocket::class, ShadowElmDevice::class])
class TroubleCodesTest {
    private val session get() = TestBench.session
    private val state get() = TestBench.state

    /**
     * Stored and pending codes differ only in the status byte passed on, 0x60 or 0x40.
     */
    private fun stored(code: String) = dtc(code, 0x60)
    private fun pending(code: String) = dtc(code, 0x40)
    /**
     * Packs a code into two bytes, with the letter's index in PCBU in the top two bits and the
     * four hex digits below. For B1234, 2 shl 14 is 0x8000, and or 0x1234 gives 0x9234, so the
     * bytes are 0x92 and 0x34. P0117 gives 0x01 and 0x17.
     */
    private fun dtc(code: String, status: Int): RawDtc {
        val value = ("PCBU".indexOf(code[0]) shl 14) or code.substring(1).toInt(16)
        return RawDtc(value shr 8, value and 0xFF, status)
    }

    private fun summary(dtcs: List<RawDtc>?, coolant: Int? = null, volts: Double? = null) =
        DtcSummarizer.buildSummary(SummaryInput(dtcs, coolant, volts, null, true))!!

    @After
    fun tearDown() = TestBench.reset()

    @Test
    fun theDiagnosisFollowsTheRules() {
        // A coolant code together with a high reading drops the coolant-based items and puts the
        // broken-sensor note first.
        val broken = summary(listOf(stored("P0117")), coolant = 112)
        assertTrue(broken.items.none { it.key.startsWith("ect") })
        assertTrue(broken.notes.first().startsWith("Sensor suhu mesin rusak"))
        assertEquals("P0117 mode darurat ECM: ECM memakai suhu tetap 80 °C dan menyalakan kipas radiator", broken.notes[1])

        // At the same coolant of 106, the code P0480 raises the severity to STOP, while an empty
        // list gives only SOON.
        assertEquals(Severity.STOP, summary(listOf(stored("P0480")), coolant = 106).severity)
        assertEquals(Severity.SOON, summary(emptyList(), coolant = 106).severity)

        val once = summary(listOf(pending("P0217"))).codes.single()
        assertEquals(Severity.SOON, once.severity)
        assertEquals("Terdeteksi 1×, menunggu konfirmasi di siklus berkendara berikutnya.", once.statusNote)

        assertEquals("Mobil sehat", summary(emptyList(), coolant = 90, volts = 14.0).value)
        // An empty list means codes were read and none were found. Null means no codes were read,
        // so the verdict speaks only of the sensors.
        assertEquals("Sensor normal", summary(null, coolant = 90).value)
        assertEquals(Severity.SOON, summary(null, volts = 15.6).severity)
    }

    @Test
    fun codesAreDescribedFromTheTablesOrTheirShape() {
        val codes = summary(listOf(stored("P0133"), stored("P0105"), stored("P1700"), stored("B1234"))).codes
            .associateBy { it.code.toCode() }
        assertEquals("Respons sensor O2 depan lambat", codes.getValue("P0133").name)
        assertTrue(codes.getValue("P0133").suzukiManual)
        assertEquals("Rangkaian sensor tekanan manifold (MAP)", codes.getValue("P0105").name)
        assertEquals("Powertrain (mesin/transmisi), kode khusus pabrikan Suzuki (lihat manual servis)", codes.getValue("P1700").name)
        assertEquals(Severity.SAFE, codes.getValue("B1234").severity)
        // Most urgent first.
        assertEquals(Severity.SOON, codes.values.first().severity)
    }

    @Test
    fun codesAreReadAndClearedThroughTheSession() {
        val ecu = TestBench.ecu().apply {
            stored += listOf("P0133", "P0171")
            pending += "P0300"
            clearReply = ClearReply.REFUSED
        }
        TestBench.pairedAdapter(ecu)
        session.connect(ADDRESS, false)
        waitUntil(what = "CONNECTED") { state.status == ConnectionState.CONNECTED }
        session.readDiagnostics()
        waitUntil(what = "codes") { state.dtc.codes != null }
        // Stored codes come before pending ones, each in the order the ECU holds them.
        assertEquals(listOf("P0133", "P0171", "P0300"), state.dtc.codes!!.map { (it as RawDtc).toCode() })

        // clearDtcAndRefresh suspends, and runBlocking waits for both the clear and the re-read
        // before the state is checked.
        kotlinx.coroutines.runBlocking { session.clearDtcAndRefresh() }
        assertEquals("Hapus DTC gagal: Kondisi tidak sesuai (matikan mesin, kunci kontak tetap ON)", state.dtc.clearResult!!.message)
        // A refused clear leaves the ECU's codes in place, so the re-read still finds all three.
        assertEquals(3, state.dtc.codes!!.size)

        ecu.clearReply = ClearReply.POSITIVE
        kotlinx.coroutines.runBlocking { session.clearDtcAndRefresh() }
        assertEquals(ClearResult("Hapus DTC: ECU merespons positif.", true), state.dtc.clearResult)
        assertEquals(emptyList<Any>(), state.dtc.codes)
    }
}
