package app.obd

import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Klien OBD-II lewat adapter ELM327 (CAN, ISO 15765-4): inisialisasi adapter,
 * deteksi protokol, polling data live, baca VIN, baca dan hapus DTC.
 */
class ObdClient {

    companion object

    val connection: ElmConnection = ElmConnectionImpl(2L)

    val profileName: String = "timing_profile_obd2"

    // Pasangan perintah timing adapter (dikirim berurutan oleh [applyTimingProfile]).
    val initCommands: List<Pair<String, String>> = listOf(
        "ATAT1" to "ATST32",
    )

    val pollIntervalMs: Long = 100
    val protocolName: String = "OBD2 CAN (ISO 15765-4)"
    val description: String =
        "Inisialisasi ELM327 dan deteksi protokol CAN. Bisa sampai beberapa detik."
    val label: String = "VIN"
    val dtcStatusLabel: String = "Membaca DTC…"
    val disclaimer: String =
        "Panduan dari aturan umum SAE J2012, bukan pengganti diagnosis mekanik."
    val mode01Label: String = "Jawaban Mode 01"
    private val pidList: ArrayList<SensorDef> =
        ObdPidRegistry.pids.mapTo(ArrayList()) {
            SensorDef(it.name, it.label, it.unit, it.decimals, it.signed, false)
        }

    // Jawaban mentah Mode 01 terakhir.
    @Volatile
    var lastResponse = ""

    // PID yang didukung ECU (dari bitmask Mode 01).
    var supportedPids = setOf<Int>()

    // Kelompok PID yang dipolling tiap putaran dan yang digilir.
    private var pidsBase = listOf<List<Int>>()
    private var pidsRotating = listOf<List<Int>>()

    // Nilai sensor terakhir per nama sensor.
    private val liveData = HashMap<String, Double?>()

    private suspend fun sendCommand(command: String, timeMs: Long): String =
        withContext(Dispatchers.IO) { sendCommandBlock(connection, command, timeMs) }

    /** Sambungkan ke adapter lalu inisialisasi. */
    suspend fun connect(device: BluetoothDevice) {
        withContext(Dispatchers.IO) { connectBlock(connection, device) }
        // Adapter setup and protocol detection run only after the link is open.
        initAdapter()
    }

    /** ATZ, jeda, perintah inisialisasi dari registry, lalu deteksi protokol. */
    suspend fun initAdapter() {
        // Reset first. The pause gives the adapter time before the init commands.
        sendCommand("ATZ", 3000)
        delay(500)
        ObdPidRegistry.initCommands.forEach { sendCommand(it, 2000) }
        probeProtocol()
    }

    suspend fun readSnapshot(): EcuSnapshot? {
        // Null when no batch got an answer.
        val values = pollLiveData() ?: return null
        return EcuSnapshot(
            values,
            emptyMap<String, Boolean?>(),
            null,
        )
    }

    // Menambahkan jumlah frame jawaban yang diharapkan di akhir request Mode 01.
    private var multiFrame = false

    // Header ECU (ATSH/ATCP) aktif setelah deteksi protokol.
    var headersActive = false

    // Semua PID dalam satu batch terbaca dalam satu request.
    var allPidsFetched = false

    private var pollCounter = 0
    private var rotationIndex = 0

    // Request berisi beberapa PID sekaligus dijawab lengkap oleh ECU.
    var canReadPids = true

    // Digit protokol (ATSPn) yang dicoba pertama; setelah koneksi berisi digit yang menjawab.
    var requestedDevice: String? = null

    fun getPidList(): ArrayList<SensorDef> {
        return pidList
    }

    /**
     * Uji kemampuan ECU setelah [supportedPids] terisi:
     *   1. jumlah frame di request (hanya bila header aktif),
     *   2. request RPM (0C) + kecepatan (0D) sekaligus,
     *   3. batch PID dari registry.
     */
    suspend fun detectSupportedPids() {
        multiFrame = false
        canReadPids = true
        allPidsFetched = false

        // With none of these PIDs supported, all three flags keep their defaults above.
        val probe = listOf(0x0C, 0x05, 0x0D).firstOrNull { it in supportedPids } ?: return
        if (headersActive) {
            multiFrame = true
            val r = readPidValues(listOf(probe))
            // Multi-frame requests stay on only if the ECU answered one.
            if (r.isEmpty()) multiFrame = false
        }

        val core = listOf(0x0C, 0x0D).filter { it in supportedPids }
        if (core.size == 2) {
            val r = readPidValues(core)
            // If a two-PID request loses an answer, batch reading is off and the larger batch test
            // is skipped.
            if (r.size < 2) {
                canReadPids = false
                return
            }
        }

        val batch = ObdPidRegistry.selectPids(supportedPids).take(6)
        // Two PIDs or fewer prove nothing beyond the core test, so allPidsFetched stays false.
        if (batch.size <= 2) return
        val reqs = readPidValues(batch)
        if (reqs.size == batch.size) allPidsFetched = true
    }

    /** Hapus DTC lewat Mode 04 dan terjemahkan jawaban ECU. */
    suspend fun clearDtc(): ClearResult {
        val resp = sendCommand("04", 5000)
        // Jawaban positif Mode 04 = 0x44.
        val frames = ObdPidRegistry.parseResponseLines(resp)
        // A positive reply is checked first, so any 0x44 frame counts as success even if another
        // frame rejects.
        if (frames.any { it.isNotEmpty() && it[0] == 0x44 }) {
            return ClearResult("Hapus DTC: ECU merespons positif.", true)
        }
        // Jawaban negatif: 7F 04 <kode>.
        val negative = frames.firstOrNull { it.size >= 3 && it[0] == 0x7F && it[1] == 0x04 }
        if (negative != null) {
            val reason = when (negative[2]) {
                0x22 -> "Kondisi tidak sesuai (matikan mesin, kunci kontak tetap ON)"
                0x21 -> "ECU sibuk, coba lagi"
                0x12 -> "Sub-fungsi tidak didukung / format salah"
                0x11 -> "Servis tidak didukung ECU"
                0x10 -> "ECU menolak (general reject)"
                else -> "Ditolak ECU (kode 0x%02X)".format(negative[2])
            }
            return ClearResult("Hapus DTC gagal: $reason", false)
        }
        val detail = if (resp.isBlank() || resp.contains("NO DATA", ignoreCase = true)) {
            "Hapus DTC gagal: ECU tidak menjawab."
        } else {
            "Hapus DTC gagal: jawaban tidak dikenal (" + resp.take(40) + ")"
        }
        return ClearResult(detail, false)
    }

    /**
     * Coba tiap protokol CAN sampai ECU menjawab, pasang header ECU, lalu
     * susun kelompok PID untuk polling.
     */
    suspend fun probeProtocol() {
        pollCounter = 0
        rotationIndex = 0
        liveData.clear()

        val digits = (listOfNotNull(requestedDevice?.takeIf { it in ObdPidRegistry.protocolDigits }) +
            ObdPidRegistry.protocolDigits).distinct().iterator()
        while (true) {
            if (!digits.hasNext()) {
                // Every protocol digit was tried and none answered 0100.
                throw ObdException(
                    "ECU tidak membalas 0100 di CAN (ATSP6/8/7/9). Kunci kontak ON?"
                )
            }
            val digit = digits.next()
            sendCommand("ATSP$digit", 2000)
            // A bare 0100 test only; after the headers are set, the full scan runs again.
            if (scanSupportedPids().isEmpty()) continue

            // CAN 11-bit (6/8) memakai header 7E0, lainnya header 29-bit.
            val headerCmds = if (digit == "6" || digit == "8") {
                listOf("ATSH7E0")
            } else {
                listOf("ATCP18", "ATSHDA10F1")
            }
            for (cmd in headerCmds) sendCommand(cmd, 2000)

            supportedPids = scanSupportedPids()
            headersActive = supportedPids.isNotEmpty()
            if (!headersActive) {
                // ECU diam dengan header: pilih ulang protokol tanpa header.
                sendCommand("ATSP$digit", 2000)
                supportedPids = scanSupportedPids()
            }

            // Still empty even without headers, so try the next protocol digit.
            if (supportedPids.isNotEmpty()) {
                detectSupportedPids()
                requestedDevice = digit
                break
            }
        }

        val base = ObdPidRegistry.selectPids(supportedPids)
        pidsBase = ObdPidRegistry.groupPids(base, canReadPids, allPidsFetched)
        // Supported PIDs outside the base selection are polled only through rotation.
        val rest = ObdPidRegistry.pidsByNumber.keys.filter { it in supportedPids && it !in base }
        pidsRotating = ObdPidRegistry.groupPids(rest, canReadPids, allPidsFetched)
    }

    /** VIN dari Mode 09 PID 02; hanya karakter ASCII tampak yang diambil. */
    suspend fun readVin(): String? {
        val vinresp = sendCommand("0902", 3000)
        val vinBytes = ObdPidRegistry.parseResponseLines(vinresp)
            .firstOrNull { it.size > 3 && it[0] == 0x49 && it[1] == 0x02 }
            ?.let { frame ->
                // Lewati 49 02 dan nomor urut.
                val prefix = 3.coerceAtMost(frame.size)
                // Drops the three leading bytes and keeps only printable ASCII 0x21..0x7E. Only
                // the first matching frame is used.
                frame.takeLast(frame.size - prefix)
                    .filter { it in 0x21..0x7E }
                    .map { it.toByte() }
                    .toByteArray()
                    .toString(Charsets.UTF_8)
            }
        return if (!vinBytes.isNullOrEmpty()) vinBytes else null
    }

    /** Polling: kelompok dasar tiap putaran + satu kelompok gilir tiap 5 putaran. */
    suspend fun pollLiveData(): Map<String, Double?>? {
        // One rotating group joins at polls 0, 5, 10, and so on, cycling through the groups in
        // order.
        val active = if (pidsRotating.isNotEmpty() && pollCounter % 5 == 0) {
            pidsBase + listOf(pidsRotating[rotationIndex++ % pidsRotating.size])
        } else {
            pidsBase
        }
        pollCounter++

        var any = false
        for (batch in active) {
            val data = readPidValues(batch)
            if (data.isNotEmpty()) any = true

            // A PID missing from the answer sets its sensors to null rather than keeping the old
            // value.
            for (pid in batch) {
                val value = data[pid]
                for (sensor in ObdPidRegistry.pidsByNumber[pid].orEmpty()) {
                    liveData[sensor.name] = value?.let {
                        try {
                            sensor.convert(it)
                        } catch (_: IndexOutOfBoundsException) {
                            // Jawaban terlalu pendek untuk sensor ini.
                            null
                        }
                    }
                }
            }
        }
        // Null only when no batch got any answer. The copy keeps later polls from changing the
        // returned map.
        return if (any) HashMap(liveData) else null
    }

    /** Request Mode 01 untuk beberapa PID; hasil per PID berupa byte data. */
    private suspend fun readPidValues(pids: List<Int>): Map<Int, IntArray> {
        val request = pids.joinToString("") { "%02X".format(it) }
        val frames = if (multiFrame) {
            val bodyLen = pids.size + pids.sumOf { ObdPidRegistry.pidSizes[it] ?: 0 }
            // Frame count suffix for multi-frame mode: one frame if the 41 byte plus the body fits
            // in 7 bytes, else 1 + (bodyLen+1)/7, capped at 15. For six PIDs of 2 data bytes each,
            // bodyLen = 6 + 12 = 18, so 1 + 19/7 = 3.
            val total = minOf(if (bodyLen + 1 <= 7) 1 else 1 + (bodyLen + 1) / 7, 15)
            "%X".format(total)
        } else ""
        val r = sendCommand("01$request$frames", 1000)
        lastResponse = r

        val out = LinkedHashMap<Int, IntArray>()
        for (body in ObdPidRegistry.parseResponseLines(r)) {
            // Body = 41 diikuti berulang [PID][data PID].
            if (body.isEmpty() || body[0] != 0x41) continue
            var i = 1
            while (i < body.size) {
                val pid = body[i]
                // A PID with no known size makes the rest of the body unparseable, so parsing of
                // this frame stops there.
                val size = ObdPidRegistry.pidSizes[pid] ?: break
                if (i + 1 + size > body.size) break
                // When several frames carry the same PID, the first one is kept.
                out.putIfAbsent(pid, body.copyOfRange(i + 1, i + 1 + size))
                i += 1 + size
            }
        }
        return out
    }

    /** DTC dari Mode 03 (tersimpan) dan Mode 07 (pending), tanpa duplikat. */
    suspend fun readDtcList(): List<RawDtc> {
        val current = ObdPidRegistry.parseValues(0x43, 0x60,
            sendCommand("03", 3000))
        val pending = ObdPidRegistry.parseValues(0x47, 0x40,
            sendCommand("07", 3000))
        // Pending codes already stored are left out. Stored codes come first in the result.
        val seenCurrent = current.map { it.toCode() }.toSet()
        return current.distinctBy { it.toCode() } +
            pending.filter { it.toCode() !in seenCurrent }.distinctBy { it.toCode() }
    }

    /** Kirim pasangan perintah timing adapter. */
    suspend fun applyTimingProfile(profile: Pair<String, String>) {
        sendCommand(profile.first, 2000)
        sendCommand(profile.second, 2000)
    }

    /** Baca bitmask PID yang didukung (0100, 0120, ...) selama blok berikutnya ikut didukung. */
    private suspend fun scanSupportedPids(): Set<Int> {
        val supported = HashSet<Int>()
        var block = 0x00
        while (true) {
            val response = sendCommand("01%02X".format(block), 5000)
            val body = ObdPidRegistry.parseResponseLines(response)
                .firstOrNull { it.size >= 2 && it[0] == 0x41 && it[1] == block }
                ?: break
            val bitmask = body.copyOfRange(2, body.size)
            if (bitmask.size < 4) break
            // Four bytes form one 32-bit mask. For example, first byte 0x80 means only block +
            // 0x01 among those 8 bits.
            val bits = (bitmask[0].toLong() shl 24) or (bitmask[1].toLong() shl 16) or
                (bitmask[2].toLong() shl 8) or bitmask[3].toLong()
            for (i in 0 until 32) {
                // Bit 31 = block + 0x01, ..., bit 0 = block + 0x20.
                if ((bits ushr (31 - i)) and 1L == 0L) continue
                supported.add(block + i + 1)
            }
            block += 0x20
            // The next block is read only if its own PID (0x20, 0x40, ...) was marked supported,
            // and never past block 0xC0.
            if (block !in supported || block > 0xC0) break
        }
        return supported
    }

}

class ObdException(message: String) : Exception(message)
