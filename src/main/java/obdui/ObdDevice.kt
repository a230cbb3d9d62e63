/*
 * Wraps a call to showObdDeviceCard as a restartable composable lambda that keeps every argument
 * the card needs.
 */
package obdui

import I.p_2
import app.compose.util.showObdDeviceCard
import app.obd.ObdClient
import app.obd.ObdState

/** The chips of the device card are the connected screen's tabs. */
typealias ObdDevice = app.diag.Tab

class ObdDeviceCardRestart(
    private val state: ObdState, private val client: ObdClient, private val devices: List<ObdDevice>,
    private val selected: ObdDevice, private val onClick: () -> Unit, private val onSelect: (ObdDevice) -> Unit,
    private val onDisconnect: () -> Unit, private val saved: Boolean, private val onSave: () -> Unit, private val changed: Int,
) : (Any?, Any?) -> Unit {
    /**
     * Replays the stored arguments with the given composer. The second argument is ignored, and
     * changed is passed with bit 1 set.
     */
    override fun invoke(composer: Any?, ignored: Any?) = showObdDeviceCard(
        state, client, devices, selected, onClick, onSelect, onDisconnect, saved, onSave, composer as p_2, I.d_2.V(changed or 1),
    )
}
