/*
 * Hosts the app's single Compose screen for the process-wide OBD session taken from HuCarApp.
 * HuCarScreen collects the session's flows into state, then draws, top to bottom, an update
 * banner, a trial or expiry banner, an offer to save a newly seen device, and the diagnostics
 * screen. All the diagnostics screen's callbacks route back to the session, its preferences and
 * its scope. A licence activation dialog is layered on top while activating is true.
 */
package id.hucar

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.compose.util.ActionButton
import app.compose.util.DiagnosticsScreen
import app.compose.util.LabeledValue
import app.compose.util.hasBluetoothConnectPermission
import app.compose.util.showTrialBanner
import app.diag.SensorSession
import app.data.UpdateInfo
import app.diag.convert.ActionCallback
import app.diag.convert.ScreenContentFunction
import app.license.LicenseManager
import app.license.LicenseStatus
import app.obd.ConnectionState
import app.obd.ObdDevice
import app.obd.ObdSession
import app.obd.clearDtcAndRefresh
import app.obd.status
import kotlinx.coroutines.launch
import theme.AppColors

/** The launcher activity: the diagnostics screen bound to the app's OBD session. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val session = (application as HuCarApp).getObdConnector()
        // The remaining budget is refreshed before the first composition, and again whenever the
        // connection status changes.
        session.updateRemainingBudget()
        setContent {
            MaterialTheme(darkColorScheme(primary = AppColors.accentColor, surface = AppColors.surface, background = AppColors.background)) {
                HuCarScreen(session)
            }
        }
    }
}

@Composable
fun HuCarScreen(session: ObdSession) {
    val context = LocalContext.current
    // Each collectAsState reads the flow's current value first and recomposes the screen when that
    // value changes.
    val state by session.connectionStateFlow.collectAsState()
    val scan by session.scanResultsFlow.collectAsState()
    val saved by session.savedDeviceFlow.collectAsState()
    val pending by session.pendingDeviceFlow.collectAsState()
    val budget by session.remainingBudgetFlow.collectAsState()
    val gaugeKeys by session.gaugeKeysFlow.collectAsState()
    // Remembered once per composition and seeded from whether Bluetooth connect permission is
    // granted; the permission result callback hands it to ActionCallback.
    val permission = remember { I.d_2.K(hasBluetoothConnectPermission(context), I.W_2.i) }
    val requestPermissions = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        ActionCallback(session, 0, permission).invoke(it)
    }
    // Keyed on the status, so this holds the time of the last status change; it is passed to
    // SensorSession.
    val connectedAt = remember(state.status) { System.currentTimeMillis() }
    // Also keyed on the status: the licence is re-read and the budget refreshed only when the
    // status changes, not on every recomposition.
    val licence = remember(state.status) {
        session.updateRemainingBudget()
        LicenseManager.status(context)
    }
    var activating by remember { mutableStateOf(false) }
    // Preference key for the current device's bus setting, e.g. address AA gives bus_AA. It is
    // null when no device address is known, and then both refresh and select do nothing.
    val busPref = { state.deviceAddress?.let { "bus_$it" } }

    val update by (context.applicationContext as HuCarApp).updater.status.collectAsState()
    Column(Modifier.fillMaxSize().background(AppColors.background)) {
        // The update banner is drawn for every updater status except Idle.
        if (update != UpdateInfo.Idle) {
            ScreenContentFunction(update, (context.applicationContext as HuCarApp).updater, 0, 0).invoke(I.p_2(currentComposer), 0)
        }
        // Expired carries no days left, so 0 is passed.
        if (licence is LicenseStatus.Trial || licence is LicenseStatus.Expired) {
            showTrialBanner((licence as? LicenseStatus.Trial)?.daysLeft ?: 0, budget, { activating = true }, I.p_2(currentComposer), 0)
        }
        pending?.let { offer ->
            Row(Modifier.padding(horizontal = 20.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    LabeledValue("Simpan ${offer.name} untuk sambung otomatis?", "Simpan") { session.saveDevice(offer) }
                }
                // Ignoring adds the address to ignoredAddresses and clears the pending offer,
                // which removes this row.
                ActionButton("Abaikan") {
                    session.ignoredAddresses.add(offer.address)
                    session.pendingDeviceState.value = null
                }
            }
        }
        // onSensorToggle saves the given name under the saved device's address, falling back to
        // the current one, and does nothing when both are null. onStartScan starts discovery only
        // when permission holds true; otherwise it requests the connect and scan permissions.
        // Gauge keys with no matching gauge are dropped by mapNotNull.
        DiagnosticsScreen(
            state,
            session.dataStore,
            { ObdSession.listPairedDevices() },
            session.getLastAddress(),
            BluetoothAdapter.getDefaultAdapter()?.isEnabled == true,
            onRequestPermission = {
                requestPermissions.launch(arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN))
            },
            isScanning = permission.value as Boolean,
            onConnect = { session.connect(it, false) },
            onDisconnect = { session.stopPolling() },
            onReadDtc = { session.readDiagnostics() },
            onClearDtc = { session.scope.launch { session.clearDtcAndRefresh() } },
            onRefresh = { busPref()?.let { session.prefs.edit().remove(it).apply() } },
            onSensorToggle = { name -> (saved?.address ?: state.deviceAddress)?.let { session.saveDevice(ObdDevice(name, it)) } },
            onSensorSelect = { digit -> busPref()?.let { session.prefs.edit().putString(it, digit).apply() } },
            savedDevice = saved,
            onAutoConnectChange = { session.saveDevice(it) },
            onForgetDevice = { session.forgetDevice() },
            scanState = scan,
            onStartScan = {
                if (permission.value == true) session.startDiscovery()
                else requestPermissions.launch(arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN))
            },
            onStopScan = { session.cancelScan() },
            onDeviceSelected = { session.pairDevice(it) },
            options = SensorSession(
                session.dataStore,
                gaugeKeys.mapNotNull { session.dataProcessor.findGauge(it) },
                state.fuel,
                connectedAt,
                { session.stopPolling() },
                { key -> session.assignSlot(session.gaugeKeysState, "gauge_keys", 0, key) },
            ),
        )
    }
    // Closing the dialog resets activating, which removes it.
    if (activating) ActivationDialog { activating = false }
}

/** Activation with a licence key; the licence server decides. */
@Composable
private fun ActivationDialog(onClose: () -> Unit) {
    val context = LocalContext.current
    // The key text and the error message are remembered for as long as the dialog stays composed.
    var key by remember { mutableStateOf("") }
    var message by remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            TextButton({
                // The key is trimmed before activation. A refusal sets the message and keeps the
                // dialog open; success clears the message and closes.
                message = if (LicenseManager.activate(context, key.trim())) null else "Aktivasi ditolak server lisensi."
                if (message == null) onClose()
            }) { Text("Aktifkan") }
        },
        dismissButton = { TextButton(onClose) { Text("Batal") } },
        title = { Text("Aktifkan lisensi") },
        text = {
            Column {
                OutlinedTextField(key, { key = it }, label = { Text("Kode lisensi") }, singleLine = true)
                // The message line appears only after a refused activation.
                message?.let { Text(it, color = AppColors.criticalColor) }
            }
        },
    )
}
