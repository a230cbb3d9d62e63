/*
 * Tests ObdClient against a FakeElm327 installed at the bench address. They cover the init command
 * sequence, the choice of protocol and headers, decoding of live values, the VIN, trouble codes,
 * DTC clearing and failed connects. ecu() builds an ECU with stored and pending codes, including
 * repeats. connected() installs a fake adapter, connects a fresh client and returns both, so a
 * test can inspect the commands that were sent. All fakes are uninstalled after each test.
 */
package app.obd

import android.bluetooth.BluetoothAdapter
import id.hucar.TestBench
import id.hucar.testing.ClearReply
import id.hucar.testing.EcuState
import id.hucar.testing.FakeElm327
import id.hucar.testing.ShadowElmDevice
import id.hucar.testing.ShadowElmSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowElmSocket::class, ShadowElmDevice::class])
class ObdClientTest {
    private val address = TestBench.ADDRESS

    /**
     * P0118 is both stored and pending, and P0300 is pending twice, so readDtcList must merge them
     * into three codes.
     */
    private fun ecu() = TestBench.ecu().apply {
        stored += listOf("P0133", "P0118")
        pending += listOf("P0118", "P0300", "P0300")
    }

    private fun connected(ecu: EcuState): Pair<ObdClient, FakeElm327> = runBlocking {
        val elm = FakeElm327.install(address, FakeElm327(ecu))
        val client = ObdClient()
        client.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address))
        client to elm
    }

    @After
    fun tearDown() = FakeElm327.uninstallAll()

    @Test
    fun connectPollAndReadVehicleData() = runBlocking {
        val ecu = ecu()
        val (client, elm) = connected(ecu)
        // Expected order: reset and setup commands, protocol 6, the three supported-PID queries,
        // then header 7E0 and 0100 once more.
        assertEquals(
            listOf("ATZ", "ATE0", "ATL0", "ATS1", "ATH0", "ATAT1", "ATST32", "ATSP6", "0100", "0120", "0140", "ATSH7E0", "0100"),
            elm.received().take(13),
        )
        assertTrue(client.headersActive)
        assertEquals("6", client.requestedDevice)
        assertEquals(ecu.supported(), client.supportedPids)

        val values = client.pollLiveData()!!
        // rpm decodes as (A*256+B) / 4, and ect as A minus 40.
        assertEquals(0x1AF8 / 4.0, values["rpm"]!!, 1e-9)
        assertEquals(60.0, values["speed"]!!, 1e-9)
        assertEquals(0x7B - 40.0, values["ect"]!!, 1e-9)
        assertEquals(4.0, values["maf"]!!, 1e-9)
        assertEquals(6.25, values["stft1"]!!, 1e-9)
        assertEquals(12.65, values["volt"]!!, 1e-9)

        // Changing one byte on the fake ECU shows up on the next poll: 0x50 is 80 km/h.
        ecu.raw[0x0D] = intArrayOf(0x50)
        assertEquals(80.0, client.pollLiveData()!!["speed"]!!, 1e-9)

        assertEquals("MA3FC42S0KA123456", client.readVin())
        assertEquals(listOf("P0133", "P0118", "P0300"), client.readDtcList().map { it.toCode() })
    }

    @Test
    fun protocolAndHeadersFollowWhatTheEcuAnswers() {
        // Only protocol 7 answers, so 8 and 7 are tried and 9 never is. A 29-bit header is set
        // through ATCP18 and ATSHDA10F1.
        val (extended, elm) = connected(ecu().apply { protocols = setOf("7") })
        assertEquals("7", extended.requestedDevice)
        assertTrue(extended.headersActive)
        assertTrue(elm.received().containsAll(listOf("ATSP8", "ATSP7", "ATCP18", "ATSHDA10F1")))
        assertFalse(elm.received().contains("ATSP9"))

        // When replies carry no header, headers are turned off, but the supported PIDs read the
        // same.
        val (silent, _) = connected(ecu().apply { answersWithHeader = false })
        assertFalse(silent.headersActive)
        assertEquals(ecu().supported(), silent.supportedPids)
    }

    @Test
    fun clearDtcReportsEachReply() = runBlocking {
        val ecu = ecu()
        val (client, _) = connected(ecu)
        // A refused clear and a missing reply both report failure and leave all three codes in
        // place. Only a positive reply empties the list.
        ecu.clearReply = ClearReply.REFUSED
        assertEquals(ClearResult("Hapus DTC gagal: Kondisi tidak sesuai (matikan mesin, kunci kontak tetap ON)", false), client.clearDtc())
        ecu.clearReply = ClearReply.NO_DATA
        assertEquals(ClearResult("Hapus DTC gagal: ECU tidak menjawab.", false), client.clearDtc())
        assertEquals(3, client.readDtcList().size)
        ecu.clearReply = ClearReply.POSITIVE
        assertEquals(ClearResult("Hapus DTC: ECU merespons positif.", true), client.clearDtc())
        assertEquals(emptyList<RawDtc>(), client.readDtcList())
    }

    @Test
    fun failedConnectsEndInObdException() {
        // An adapter that refuses the socket fails with the Bluetooth prefix.
        val refusing = FakeElm327(ecu()).apply { acceptsSocket = false }
        FakeElm327.install(address, refusing)
        val noSocket = runCatching { runBlocking { ObdClient().connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)) } }
        assertTrue(noSocket.exceptionOrNull()!!.message!!.startsWith("Gagal konek Bluetooth: "))

        // An ECU that answers no protocol ends in an ObdException naming the four protocols tried.
        val silent = runCatching { connected(ecu().apply { protocols = emptySet() }) }.exceptionOrNull()
        assertTrue(silent is ObdException)
        assertEquals("ECU tidak membalas 0100 di CAN (ATSP6/8/7/9). Kunci kontak ON?", silent!!.message)
    }
}
