package id.hucar

import id.hucar.TestBench.ADDRESS
import id.hucar.testing.FakeElm327
import id.hucar.testing.ShadowElmDevice
import id.hucar.testing.ShadowElmSocket
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowElmSocket::class, ShadowElmDevice::class])
class ScreensTest {
    @After
    fun tearDown() {
        TestBench.app.getObdConnector().disconnect()
        FakeElm327.uninstallAll()
    }

    @Test
    fun connectionScreenListsTheAdapter() {
        TestBench.pairedAdapter()
        val screen = Screen().waitFor("OBDII")
        println(screen.texts())
        screen.png("connection")
        screen.click("Sambung").waitFor("1726", 15_000)
        println(screen.texts())
        screen.png("connected")
        screen.click("Kode error").waitFor("Baca kode").click("Baca kode").waitFor("Mobil sehat")
        screen.png("codes")
        screen.click("Perjalanan").waitFor("RATA-RATA BBM").waitFor("L/j")
        screen.png("trip")
        screen.click("Profil").waitFor("Protokol")
        screen.png("profile")
    }
}
