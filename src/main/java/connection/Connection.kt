/*
 * Supplies the connection screen's button labels and the content of its lazy device list. The list
 * shows paired devices first and then the ones discovery found, and each row's callbacks are bound
 * to that row's device.
 */
package connection

import I.composeIn
import I.p_2
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.currentComposer
import app.compose.util.DeviceItem
import app.compose.util.PairCard
import app.obd.MappingLambda
import app.obd.PairedDevice
import app.obd.ScanState
import app.obd.foundDevices
import app.obd.pendingPair

/** The labels of the connection screen's buttons. */
object ConnectionButtonContents {
    /**
     * Each label lambda ignores its first and third arguments and uses only the composer.
     */
    val deviceAction: (Any?, Any?, Any?) -> Unit = { _, composer, _ -> composeIn(composer) { Text("Simpan") } }
    val scan: (Any?, Any?, Any?) -> Unit = { _, composer, _ -> composeIn(composer) { Text("Cari") } }
    val stopScan: (Any?, Any?, Any?) -> Unit = { _, composer, _ -> composeIn(composer) { Text("Berhenti") } }
}

/**
 * The device list: the paired devices (tap to connect, "Simpan" to keep one for automatic
 * connection), then the ones discovery found (tap to pair). Nothing is tappable while busy.
 */
@Suppress("UNCHECKED_CAST")
class DeviceListContent(
    private val list: List<PairedDevice>,
    private val scan: ScanState,
    private val lastAddress: String?,
    private val saved: PairedDevice?,
    private val busy: Boolean,
    private val onSave: (PairedDevice) -> Unit,
    private val onConnect: (PairedDevice) -> Unit,
    private val onPair: (PairedDevice) -> Unit,
) : (Any?) -> Unit {
    /**
     * Runs as the LazyListScope content; any other scope type fails the cast with a
     * ClassCastException.
     */
    override fun invoke(scope: Any?) {
        scope as LazyListScope
        // A paired row is highlighted when its address matches lastAddress and marked saved when
        // it matches the saved device's address, which never happens when saved is null. Rows are
        // enabled only while not busy.
        scope.items(list, key = MappingLambda(22) as (PairedDevice) -> Any) { device ->
            DeviceItem(
                device, device.address == lastAddress, device.address == saved?.address, !busy,
                { onSave(device) }, { onConnect(device) }, p_2(currentComposer), 0,
            )
        }
        // Discovered rows follow the paired ones; a card shows as pending when its address equals
        // scan.pendingPair.
        scope.items(scan.foundDevices, key = MappingLambda(23) as (PairedDevice) -> Any) { device ->
            PairCard(device, scan.pendingPair == device.address, !busy) { onPair(device) }
        }
    }
}
