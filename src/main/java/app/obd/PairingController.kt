package app.obd

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.content.ContextCompat
import app.diag.convert.BluetoothEventReceiver
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

typealias DeviceScanner = PairingController
typealias ObdDevice = PairedDevice

/**
 * Finds adapters nearby and pairs one with the default PINs. BluetoothEventReceiver(1, this)
 * handles the discovery and bonding broadcasts; a bonded device is handed to [store], which
 * passes its address to [onPaired].
 */
class PairingController(@JvmField val context: Context, private val onPaired: (String) -> Unit) {
    @JvmField
    val scanState = MutableStateFlow(ScanState(false, emptyList<PairedDevice>(), null, 0, null))
    val mutableState: MutableStateFlow<ScanState> get() = scanState
    val state: StateFlow<ScanState> = scanState.asStateFlow()

    /** Index into [PINS] of the PIN offered to the device being paired. */
    @JvmField
    var pinIndex = 0

    @JvmField
    val store: (PairedDevice) -> Unit = { onPaired(it.address) }

    private var receiver: BluetoothEventReceiver? = null

    fun register() {
        if (receiver != null) return
        val filter = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_FOUND)
            addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            addAction(BluetoothDevice.ACTION_PAIRING_REQUEST)
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            // Ahead of the system's PIN dialog, so an accepted PIN can end the broadcast.
            priority = IntentFilter.SYSTEM_HIGH_PRIORITY - 1
        }
        receiver = BluetoothEventReceiver(1, this).also {
            ContextCompat.registerReceiver(context, it, filter, ContextCompat.RECEIVER_EXPORTED)
        }
    }

    /** Bonds with a found device, offering PIN 1234 first. */
    @SuppressLint("MissingPermission")
    fun pair(address: String) {
        val device = BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(address) ?: return
        pinIndex = 0
        scanState.update { it.copy(pairing = address, message = null) }
        if (!device.createBond()) {
            scanState.update { it.copy(pairing = null, message = "Pairing tidak bisa dimulai.") }
        }
    }

    companion object {
        @JvmField
        val PINS = listOf("1234", "0000")

        /** Names that look like an OBD adapter first, then by name. */
        @JvmField
        val DEVICE_ORDER: Comparator<PairedDevice> = compareBy({ !ObdDeviceMatcher.isObdName(it.name) }, { it.name })

        @JvmStatic
        fun extractDevice(controller: PairingController, intent: Intent): BluetoothDevice? =
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            }

        /** Starts bonding again, to be answered with the next PIN. */
        @JvmStatic
        @SuppressLint("MissingPermission")
        fun tryNextPin(device: BluetoothDevice): Boolean = device.createBond()
    }
}

/** Tells OBD adapters from other Bluetooth devices by their name. */
object ObdDeviceMatcher {
    private val MARKERS = listOf("OBD", "ELM", "V-LINK", "VLINK", "VGATE", "KONNWEI", "VEEPEAK", "SCAN")

    fun isObdName(name: String?): Boolean = name != null && MARKERS.any { name.uppercase().contains(it) }
}
