/*
 * Stand-in for a device: an ELM327 Bluetooth adapter and the car's engine ECU behind it, for the
 * Robolectric runs (tests and the app's start). It answers the AT and OBD-II commands that the app
 * writes to its RFCOMM socket; every reply is computed from the EcuState it is given, when the
 * command arrives. ShadowElmSocket attaches it to the socket the app itself created.
 */
package id.hucar.testing

import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** How the ECU answers Mode 04. */
enum class ClearReply { POSITIVE, REFUSED, NO_DATA }

/**
 * What the car's ECU holds. [raw] is the data bytes per Mode 01 PID; the supported-PID masks
 * (0100, 0120, …) are computed from its keys. Codes are written as "P0133".
 */
class EcuState(
    @Volatile var protocols: Set<String> = setOf("6"),
    val raw: MutableMap<Int, IntArray> = ConcurrentHashMap(),
    val stored: MutableList<String> = CopyOnWriteArrayList(),
    val pending: MutableList<String> = CopyOnWriteArrayList(),
    @Volatile var vin: String? = null,
    @Volatile var clearReply: ClearReply = ClearReply.POSITIVE,
    /** 11-bit ids of the ECUs on the bus; the first one is the engine ECU. */
    @Volatile var ecuIds: List<String> = listOf("7E8"),
    /** False: the ECU stays silent once a header is set with ATSH (until ATSP clears it). */
    @Volatile var answersWithHeader: Boolean = true,
    /** More PIDs in one request than this are not answered. */
    @Volatile var maxPidsPerRequest: Int = 6,
) {
    /** Every PID this ECU answers, the support masks included. */
    fun supported(): Set<Int> {
        val pids = raw.keys.toMutableSet()
        // A mask PID is supported when some PID above it is.
        for (block in 0x20..0xC0 step 0x20) if (pids.any { it > block }) pids.add(block)
        return pids
    }

    companion object {
        /**
         * Reads a state from lines "key=value": protocols=6,8; pid.0C=1A F8; stored=P0133,P0118;
         * pending=P0300; vin=…; clear=positive|refused|no_data; ecus=7E8,7E9. '#' starts a comment.
         */
        fun parse(text: String): EcuState = EcuState().apply {
            for (line in text.lines().map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }) {
                val (key, value) = line.split('=', limit = 2).map { it.trim() }
                fun list() = value.split(',').map { it.trim() }.filter { it.isNotEmpty() }
                when {
                    key.startsWith("pid.") -> raw[key.removePrefix("pid.").toInt(16)] =
                        value.split(' ').filter { it.isNotEmpty() }.map { it.toInt(16) }.toIntArray()
                    key == "protocols" -> protocols = list().toSet()
                    key == "stored" -> stored.addAll(list())
                    key == "pending" -> pending.addAll(list())
                    key == "vin" -> vin = value
                    key == "clear" -> clearReply = ClearReply.valueOf(value.uppercase())
                    key == "ecus" -> ecuIds = list()
                    else -> error("unknown key $key")
                }
            }
        }

        fun load(file: File): EcuState = parse(file.readText())
    }
}

class FakeElm327(val ecu: EcuState) : AutoCloseable {
    /** False: every socket to this adapter fails to connect. */
    @Volatile
    var acceptsSocket = true

    private val received = CopyOnWriteArrayList<String>()
    private var thread: Thread? = null
    private var fromApp: InputStream? = null

    // Adapter settings, as ATZ leaves them.
    private var echo = true
    private var headers = false
    private var spaces = true
    private var protocol = "0"
    private var header: String? = null

    /** The commands received so far, upper case, without the carriage return. */
    fun received(): List<String> = received.toList()

    /** Serves on a daemon thread: [fromApp] is what the app writes, [toApp] what it reads. */
    fun attach(fromApp: InputStream, toApp: OutputStream) {
        close()
        this.fromApp = fromApp
        thread = Thread({ serve(fromApp, toApp) }, "FakeElm327").apply {
            isDaemon = true
            start()
        }
    }

    override fun close() {
        thread?.interrupt()
        thread = null
    }

    /** The adapter loses power: the link breaks, and what the app writes next fails. */
    fun powerOff() {
        close()
        fromApp?.close()
    }

    private fun serve(fromApp: InputStream, toApp: OutputStream) {
        val command = StringBuilder()
        try {
            while (!Thread.currentThread().isInterrupted) {
                // available() rather than a blocking read: a blocking read fails once the thread
                // that wrote last has ended.
                if (fromApp.available() == 0) {
                    Thread.sleep(1)
                    continue
                }
                val b = fromApp.read()
                if (b != '\r'.code) {
                    command.append(b.toChar())
                    continue
                }
                val c = command.toString().replace(" ", "").uppercase()
                command.setLength(0)
                if (c.isEmpty()) continue
                received.add(c)
                val reply = (if (echo) "$c\r" else "") + answer(c).joinToString("\r") + "\r\r>"
                toApp.write(reply.toByteArray(Charsets.US_ASCII))
                // Unflushed, the app's pipe would see the bytes only once a second.
                toApp.flush()
            }
        } catch (e: InterruptedException) {
            // closed
        } catch (e: java.io.IOException) {
            // the socket was closed
        }
    }

    /** The lines of the reply to one command. */
    internal fun answer(c: String): List<String> = when {
        c == "ATZ" -> {
            echo = true; headers = false; spaces = true; protocol = "0"; header = null
            listOf("ELM327 v1.5")
        }
        c.startsWith("ATE") -> ok { echo = c.endsWith("1") }
        c.startsWith("ATH") -> ok { headers = c.endsWith("1") }
        c.startsWith("ATS") && c.length == 4 -> ok { spaces = c.endsWith("1") }
        c.startsWith("ATSP") -> ok { protocol = c.removePrefix("ATSP"); header = null }
        c.startsWith("ATSH") -> ok { header = c.removePrefix("ATSH") }
        c.startsWith("AT") -> listOf("OK")
        !c.all { it.isDigit() || it in 'A'..'F' } || c.length < 2 -> listOf("?")
        protocol !in ecu.protocols || (header != null && !ecu.answersWithHeader) -> listOf("NO DATA")
        else -> obd(c)
    }

    private inline fun ok(change: () -> Unit): List<String> {
        change()
        return listOf("OK")
    }

    private fun obd(c: String): List<String> {
        val mode = c.substring(0, 2)
        val body = c.substring(2)
        val payload: List<Int>? = when (mode) {
            "01" -> mode01(body)
            "03" -> codes(0x43, ecu.stored)
            "07" -> codes(0x47, ecu.pending)
            "04" -> when (ecu.clearReply) {
                ClearReply.POSITIVE -> listOf(0x44).also { ecu.stored.clear(); ecu.pending.clear() }
                ClearReply.REFUSED -> listOf(0x7F, 0x04, 0x22)
                ClearReply.NO_DATA -> null
            }
            "09" -> if (body == "02") ecu.vin?.let { vin -> listOf(0x49, 0x02, 0x01) + vin.map { it.code } } else null
            else -> null
        }
        payload ?: return listOf("NO DATA")
        // Without a header set, a Mode 01 request goes to every ECU; the others answer only 0100.
        val answering = if (header == null && mode == "01" && body.startsWith("00")) ecu.ecuIds else ecu.ecuIds.take(1)
        return answering.flatMap { frames(it, payload) }
    }

    /** The reply bytes to a Mode 01 request of up to six PIDs and an optional frame count digit. */
    private fun mode01(body: String): List<Int>? {
        val pids = body.chunked(2).filter { it.length == 2 }.map { it.toInt(16) }
        if (pids.isEmpty() || pids.size > ecu.maxPidsPerRequest) return null
        val supported = ecu.supported()
        val out = mutableListOf(0x41)
        for (pid in pids) {
            val data = when {
                pid % 0x20 == 0 && (pid == 0 || pid in supported) -> mask(pid, supported)
                else -> ecu.raw[pid]?.toList()
            } ?: continue
            out += pid
            out += data
        }
        return if (out.size > 1) out else null
    }

    private fun mask(block: Int, supported: Set<Int>): List<Int> {
        var bits = 0L
        for (i in 0 until 32) if (block + i + 1 in supported) bits = bits or (1L shl (31 - i))
        return listOf((bits shr 24).toInt() and 0xFF, (bits shr 16).toInt() and 0xFF, (bits shr 8).toInt() and 0xFF, bits.toInt() and 0xFF)
    }

    private fun codes(service: Int, list: List<String>): List<Int> =
        listOf(service, list.size) + list.flatMap { code ->
            val value = ("PCBU".indexOf(code[0]) shl 14) or code.substring(1).toInt(16)
            listOf(value shr 8, value and 0xFF)
        }

    /** The lines an ELM327 prints for one ECU's reply, single or multi-frame (ISO 15765-2). */
    private fun frames(ecuId: String, payload: List<Int>): List<String> {
        val sep = if (spaces) " " else ""
        fun hex(bytes: List<Int>) = bytes.joinToString(sep) { "%02X".format(it) }
        if (headers) {
            // 29-bit ids: 7E8 answers as 18DAF110, 7E9 as 18DAF118.
            val id = if (protocol == "7" || protocol == "9") "18DAF1%02X".format(0x10 + (ecuId.toInt(16) - 0x7E8) * 8) else ecuId
            val pci = if (payload.size <= 7) listOf(listOf(payload.size) + payload)
            else listOf(listOf(0x10 or (payload.size shr 8), payload.size and 0xFF) + payload.take(6)) +
                payload.drop(6).chunked(7).mapIndexed { i, part -> listOf(0x20 or ((i + 1) and 0xF)) + part }
            return pci.map { id + sep + hex(it) }
        }
        if (payload.size <= 7) return listOf(hex(payload))
        return listOf("%03X".format(payload.size), "0:" + sep + hex(payload.take(6))) +
            payload.drop(6).chunked(7).mapIndexed { i, part -> "%X:".format((i + 1) and 0xF) + sep + hex(part) }
    }

    companion object {
        private val byAddress = ConcurrentHashMap<String, FakeElm327>()

        /** Puts [elm] behind the Bluetooth address [address]: the app's sockets to it reach it. */
        fun install(address: String, elm: FakeElm327): FakeElm327 = elm.also { byAddress[address.uppercase()] = it }

        fun at(address: String): FakeElm327? = byAddress[address.uppercase()]

        fun uninstallAll() = byAddress.values.forEach { it.close() }.also { byAddress.clear() }
    }
}
