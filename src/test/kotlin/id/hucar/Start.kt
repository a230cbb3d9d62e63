package id.hucar

import id.hucar.testing.EcuState
import id.hucar.testing.FakeElm327
import id.hucar.testing.ShadowElmDevice
import id.hucar.testing.ShadowElmSocket
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.internal.TextListener
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app under Robolectric (see README):
 *   mvn -q test-compile exec:java -Dexec.mainClass=id.hucar.StartKt -Dhucar.ecu=src/test/resources/ecu/ertiga.ecu
 * The ELM327 stand-in, with the ECU state of the named file, is bonded as the paired adapter "OBDII".
 */
fun main(args: Array<String>) {
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    if (System.getProperty("hucar.ecu") == null) System.setProperty("hucar.ecu", "src/test/resources/ecu/ertiga.ecu")
    val result = JUnitCore().apply { addListener(TextListener(System.out)) }.run(AppRun::class.java)
    // Robolectric's main thread is not a daemon.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/** The run itself: the launcher activity, the paired adapter, a tap on "Sambung", the state as it changes. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowElmSocket::class, ShadowElmDevice::class])
class AppRun {
    @Test
    fun run() {
        val file = File(System.getProperty("hucar.ecu"))
        TestBench.pairedAdapter(EcuState.load(file))
        val session = TestBench.app.getObdConnector()
        var last = ""
        fun report() {
            val s = session.connectionStateFlow.value
            val line = "${s.conn} ${s.message ?: ""} ${s.protocol ?: ""} ${s.values}".trim()
            if (line != last) println("state: $line").also { last = line }
        }
        val screen = Screen().waitFor("OBDII")
        println("ECU state from $file; screen: ${screen.png("start-connection").absolutePath}")
        screen.click("Sambung")
        val end = System.currentTimeMillis() + 6_000
        while (System.currentTimeMillis() < end) {
            report()
            Thread.sleep(100)
            screen.idle(100)
        }
        println("screen: ${screen.png("start-connected").absolutePath}")
        session.disconnect()
        FakeElm327.uninstallAll()
    }
}
