/*
 * Robolectric hooks for the ELM327 stand-in. Robolectric builds Bluetooth sockets without their
 * device; ShadowElmDevice gives each socket that the app asks a device for the device's address,
 * and ShadowElmSocket.connect() hands the socket's pipes to the FakeElm327 installed at that
 * address. A socket to an address with no stand-in fails to connect, as with no adapter in range.
 */
package id.hucar.testing

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import java.io.IOException
import java.util.UUID
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothSocket
import org.robolectric.util.ReflectionHelpers

@Implements(BluetoothSocket::class)
class ShadowElmSocket : ShadowBluetoothSocket() {
    @RealObject
    private lateinit var socket: BluetoothSocket

    @Implementation
    override fun connect() {
        val device = ReflectionHelpers.getField<BluetoothDevice?>(socket, "mDevice")
        val elm = device?.let { FakeElm327.at(it.address) }
        if (elm == null || !elm.acceptsSocket) throw IOException("read failed, socket might closed or timeout, read ret: -1")
        super.connect()
        elm.attach(outputStreamSink, inputStreamFeeder)
    }
}

@Implements(BluetoothDevice::class)
class ShadowElmDevice : ShadowBluetoothDevice() {
    @RealObject
    private lateinit var device: BluetoothDevice

    @Implementation
    protected fun createInsecureRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket = socket()

    @Implementation
    override fun createRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket = socket()

    private fun socket(): BluetoothSocket =
        Shadow.newInstanceOf(BluetoothSocket::class.java).also { ReflectionHelpers.setField(it, "mDevice", device) }
}
