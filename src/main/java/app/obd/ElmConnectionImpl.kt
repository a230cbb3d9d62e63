package app.obd

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

typealias ElmConnection = ElmConnectionImpl

/** Opens the RFCOMM link to the adapter (see [ConnectRoutine]). */
suspend fun connectBlock(connection: ElmConnection, device: BluetoothDevice) = connection.connect(device)

/** Sends one command and returns the adapter's reply, or what came within [timeMs]. */
suspend fun sendCommandBlock(connection: ElmConnection, command: String, timeMs: Long): String =
    connection.send(command, timeMs)

/**
 * The RFCOMM link to an ELM327 adapter. Commands end with a carriage return; a reply is complete
 * at the adapter's '>' prompt. While no byte is waiting the reader sleeps [pollDelayMs].
 */
class ElmConnectionImpl(private val pollDelayMs: Long) {
    @JvmField
    @Volatile
    var socket: BluetoothSocket? = null

    suspend fun connect(device: BluetoothDevice) {
        close()
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.IO, ConnectRoutine(this, device, null) as suspend CoroutineScope.() -> Unit)
    }

    suspend fun send(command: String, timeMs: Long): String {
        val current = socket ?: throw ObdException("Bluetooth belum tersambung")
        // Whatever a late reply left behind belongs to the previous command.
        val input = current.inputStream
        while (input.available() > 0) input.read(ByteArray(input.available()))
        current.outputStream.apply {
            write("$command\r".toByteArray(Charsets.US_ASCII))
            flush()
        }
        return readResponse(this, command, input, timeMs)
    }

    fun close() {
        val current = socket
        socket = null
        runCatching { current?.close() }
    }

    companion object {
        /** Serial Port Profile. */
        @JvmField
        val SOCKET_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

        /** RFCOMM channel 1 through the hidden BluetoothDevice method [name], for adapters without SDP. */
        @JvmStatic
        fun createSocketByReflection(owner: ElmConnectionImpl, device: BluetoothDevice, name: String): BluetoothSocket =
            device.javaClass.getMethod(name, Int::class.javaPrimitiveType).invoke(device, 1) as BluetoothSocket

        /**
         * Reads until the '>' prompt or until [timeoutMs] has passed, and returns the text before
         * the prompt. A closed link throws IOException.
         */
        @JvmStatic
        suspend fun readResponse(connection: ElmConnectionImpl, command: String?, input: InputStream, timeoutMs: Long): String {
            val buffer = ByteArrayOutputStream()
            val chunk = ByteArray(256)
            val deadline = System.currentTimeMillis() + timeoutMs
            while (System.currentTimeMillis() < deadline) {
                val count = if (input.available() > 0) input.read(chunk) else 0
                if (count < 0) break
                if (count == 0) {
                    delay(connection.pollDelayMs)
                    continue
                }
                buffer.write(chunk, 0, count)
                if (chunk.take(count).contains('>'.code.toByte())) break
            }
            return buffer.toString(Charsets.US_ASCII.name()).substringBefore('>').trim()
        }
    }
}
