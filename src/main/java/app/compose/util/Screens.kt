/*
 * Holds the connection, profile and trouble-code composables, plus thin bridges in both
 * directions. ConnectionScreen, DiagnosticsHeader, ActionButton and NumericInputField forward
 * their arguments, with a p_2 made from currentComposer, to overloads that take one. InfoBanner
 * and CurrentDeviceCard go the other way: they wrap a plain composable in emit for callers that
 * already pass a p_2. ProfileSection keeps the name edit local until it is saved and offers one
 * chip per fixed CAN protocol. DtcPanel lays out the state's summary in a lazy column and puts
 * clearing behind a dialog, whose visibility is its own remembered flag.
 */
package app.compose.util

import I.emit
import I.p_2
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diag.SensorSession
import app.diag.Tab
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import app.diag.convert.ActionCallback
import app.obd.DashFormatter
import app.obd.DashMetric
import app.obd.DtcAssessment
import app.obd.GaugeCatalog
import app.obd.MappingLambda
import app.obd.ObdClient
import app.obd.ObdState
import app.obd.PairedDevice
import app.obd.ScanState
import app.obd.Severity
import app.obd.address
import app.obd.sensorValues
import app.obd.summaryOf
import app.ui.DashboardLayout
import id.hucar.HuCarApp
import obd.DeviceProfile
import theme.AppColors

// The composables that the screens in ComposeUtilsKt call and no other file holds, and the
// bridges between the real composables and the compiler-shaped ones (those take a p_2 composer).

/** The connection screen as DiagnosticsScreen calls it; the arguments keep their positions. */
@Composable
fun ConnectionScreen(
    state: ObdState,
    ecu: ObdClient,
    devices: () -> List<PairedDevice>,
    lastAddress: String?,
    isBluetoothOn: Boolean,
    hasPermission: Boolean,
    onRequestPermission: () -> Unit,
    onConnect: (String) -> Unit,
    savedDevice: PairedDevice?,
    onSave: (PairedDevice) -> Unit,
    onForgetDevice: () -> Unit,
    scanState: ScanState,
    onStartScan: () -> Unit,
    onStopScan: () -> Unit,
    onPair: (String) -> Unit,
) = ConnectionScreen(
    state, ecu, devices, lastAddress, isBluetoothOn, hasPermission, onRequestPermission, { onConnect(it.address) },
    savedDevice, onSave, onForgetDevice, scanState, onStartScan, onStopScan, { onPair(it.address) },
    p_2(currentComposer), 0, 0,
)

/** The connected screen: ConnectionContent, with "Simpan" keeping the connected adapter. */
@Composable
fun ConnectedScreen(
    state: ObdState,
    ecu: ObdClient,
    savedDevice: PairedDevice?,
    onSave: (PairedDevice) -> Unit,
    onForgetDevice: () -> Unit,
    onDisconnect: () -> Unit,
    onReadDtc: () -> Unit,
    onClearDtc: () -> Unit,
    onRedetect: () -> Unit,
    onNameChange: (String) -> Unit,
    onProtocolChange: (String) -> Unit,
    options: SensorSession,
) = ConnectionContent(
    state, ecu, savedDevice,
    { s -> s.address?.let { onSave(PairedDevice(s.deviceName ?: it, it)) } },
    onForgetDevice, onDisconnect, onReadDtc, onClearDtc, onRedetect, onNameChange, onProtocolChange, options,
)

/** The connected screen's header: the device card with the tabs as its chips. */
@Composable
fun DiagnosticsHeader(
    state: ObdState,
    client: ObdClient,
    tabs: List<Tab>,
    selected: Tab,
    onStop: () -> Unit,
    onTabSelected: (Tab) -> Unit,
    onDisconnect: () -> Unit,
    saved: Boolean,
    onSave: () -> Unit,
) = showObdDeviceCard(state, client, tabs, selected, onStop, onTabSelected, onDisconnect, saved, onSave, p_2(currentComposer), 0)

/** A banner line with an optional button, for the compiler-shaped screens. */
fun InfoBanner(label: String, actionText: String?, onAction: (() -> Unit)?, composer: p_2, changed: Int) =
    emit(composer) { LabeledValue(label, actionText, onAction) }

/** The saved adapter's row, for the compiler-shaped screens. */
fun CurrentDeviceCard(device: PairedDevice, onForget: () -> Unit, composer: p_2, changed: Int) =
    emit(composer) { SavedDeviceRow(device, onForget) }

/**
 * Calls the TextButton overload that takes a p_2 of the current composer, with the fixed null,
 * true, 0 and 6 arguments. ProfileSection uses it for Simpan and DtcPanel for Baca kode.
 */
@Composable
fun ActionButton(text: String, onClick: () -> Unit) = TextButton(text, null, true, onClick, p_2(currentComposer), 0, 6)

/** The calibration dialog as FuelStats calls it. */
@Composable
fun NumericInputField(trip: app.obd.TripData?, onChange: (Double) -> Unit, onSubmit: (Double) -> Unit, onDone: () -> Unit) =
    NumericInputField(0, trip, p_2(currentComposer), onDone, onChange, onSubmit)

/**
 * Color(ULong) takes Compose's packed color value as it stands, so colorForSeverity must return
 * that packed form. A plain ARGB number widened to ULong would be read as a different color.
 */
fun severityColor(severity: Severity): Color = Color(colorForSeverity(severity).toULong())

/**
 * Plain-function form of the nullable Double extension, so TripSummary can pass
 * trip?.tripDistanceKm directly. What a null turns into is decided by the extension.
 */
fun formatDecimal(value: Double?, decimals: Int): String = value.formatDecimal(decimals)

/** The vehicle's name and protocol; the protocol can be fixed to one bus or detected again. */
@Composable
fun ProfileSection(profile: DeviceProfile?, onRedetect: () -> Unit, onNameChange: (String) -> Unit, onProtocolChange: (String) -> Unit) {
    // Keyed on the profile's name. When a new name arrives the field restarts from it; otherwise
    // the user's edits stay local. With no profile it starts empty.
    var name by remember(profile?.name) { mutableStateOf(profile?.name.orEmpty()) }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(name, { name = it }, Modifier.weight(1f), label = { Text("Nama kendaraan") }, singleLine = true)
            // The typed name reaches onNameChange only when Simpan is tapped, not on each
            // keystroke.
            ActionButton("Simpan") { onNameChange(name) }
        }
        // Shows belum diketahui while the profile or its protocol is null; Deteksi ulang calls
        // onRedetect.
        LabeledValue("Protokol: " + (profile?.protocol ?: "belum diketahui"), "Deteksi ulang", onRedetect)
        OverlayPermissionRow()
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each digit is the ELM327 ATSP protocol number of the labelled CAN bus. Only the
            // digit is passed to onProtocolChange, e.g. tapping CAN 29/500 sends 7.
            for ((digit, label) in listOf("6" to "CAN 11/500", "8" to "CAN 11/250", "7" to "CAN 29/500", "9" to "CAN 29/250")) {
                // A chip is selected when the stored protocol ends with ATSP plus its digit, e.g.
                // an ending of ATSP8 selects CAN 11/250. With no profile, no protocol or any other
                // ending, all four chips are off.
                FilterChip(profile?.protocol?.endsWith("ATSP$digit") == true, { onProtocolChange(digit) }, { Text(label) })
            }
        }
    }
}

/** Whether the app may draw over other apps, read again each time the app resumes. */
@Composable
private fun OverlayPermissionRow() {
    val context = LocalContext.current
    // The holder starts at false and is handed to the resume callback below.
    val allowed = remember { I.d_2.K(false, I.W_2.i) }
    // The block runs on every resume, so ActionCallback(context, 8, allowed) runs again each time
    // the screen comes back. Its result is cast to the pause-or-dispose result the effect must
    // return, and any other return type throws here.
    LifecycleResumeEffect(Unit) { ActionCallback(context, 8, allowed).invoke(this) as LifecyclePauseOrDisposeEffectResult }
    // Only a value of exactly true reads diizinkan; false or null reads belum diizinkan.
    Text(
        "Tampil di atas aplikasi lain: " + if (allowed.value == true) "diizinkan" else "belum diizinkan",
        color = AppColors.textSecondary, fontSize = 15.sp,
    )
}

/** What the link reports: protocol, ECU, VIN, rate, timing, voltage, the last raw reply, and every sensor. */
@Composable
fun ConnectionDetails(state: ObdState, client: ObdClient) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Three labels come from the client rather than fixed text. The protocol row falls back to
        // client.protocolName when the state has none. The rate is formatted with one decimal in
        // the default locale, e.g. 12.34 becomes 12.3 Hz, or 12,3 Hz under a locale with a decimal
        // comma.
        for ((label, value) in listOf(
            "Protokol" to (state.protocol ?: client.protocolName),
            "ECU" to state.ecuIds,
            client.label to state.ecuId,
            "Kecepatan baca" to "%.1f Hz".format(state.rateHz),
            "Timing adapter" to state.timing,
            "Tegangan" to state.voltage,
            client.mode01Label to state.rawReply,
        )) {
            // Every null value shows as a dash, so all seven rows always appear in the same order.
            Text("$label: ${value ?: "-"}", color = AppColors.textSecondary, fontSize = 15.sp)
        }
        SensorGrid(state, client)
    }
}

/** Reading and clearing the trouble codes, with their diagnosis. */
@Composable
fun DtcPanel(state: ObdState, client: ObdClient, onRead: () -> Unit, onClear: () -> Unit) {
    // Whether the clear confirmation is open. Hapus kode only sets this flag, so clearing always
    // passes through the dialog.
    var confirmClear by remember { mutableStateOf(false) }
    val dtc = state.dtc
    // A null summary leaves just the buttons, any error or clear result, and the disclaimer.
    val summary = summaryOf(state)
    LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                ActionButton("Baca kode", onRead)
                OutlinedTextButton("Hapus kode", Modifier.padding(start = 8.dp), { confirmClear = true }, p_2(currentComposer), 0, 0)
                // The spinner and the client's status label show only while dtc.loading is true.
                if (dtc.loading) {
                    CircularProgressIndicator(Modifier.padding(horizontal = 8.dp), strokeWidth = 2.dp)
                    Text(client.dtcStatusLabel, color = AppColors.textSecondary)
                }
            }
            dtc.error?.let { Text(it, color = AppColors.criticalColor, fontSize = 16.sp) }
            // The clear result is drawn in okColor when ok is true, else in criticalColor.
            dtc.clearResult?.let { Text(it.message, color = if (it.ok) AppColors.okColor else AppColors.criticalColor, fontSize = 16.sp) }
        }
        if (summary != null) item { DeviceInfoCard(summary) }
        // Each code is keyed by MappingLambda(24). LazyColumn requires distinct keys, and two
        // codes mapping to the same key make it throw.
        items(summary?.codes.orEmpty(), key = MappingLambda(24) as (DtcAssessment) -> Any) { code -> CodeRow(code) }
        // Notes carry no key, so they are tracked by position.
        items(summary?.notes.orEmpty()) { Text("• $it", color = AppColors.textSecondary, fontSize = 15.sp) }
        item { Text(client.disclaimer, color = AppColors.textTertiary, fontSize = 13.sp) }
    }
    // The dialog sits outside the LazyColumn, not among its items. Confirming closes it first and
    // then runs onClear.
    if (confirmClear) {
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            confirmButton = { TextButton({ confirmClear = false; onClear() }) { Text("Hapus") } },
            dismissButton = { TextButton({ confirmClear = false }) { Text("Batal") } },
            title = { Text("Hapus kode error?") },
            text = { Text("Kode dan data freeze frame di ECU ikut terhapus. Matikan mesin, kunci kontak tetap ON.") },
        )
    }
}

@Composable
private fun CodeRow(code: DtcAssessment) {
    // clip comes before background, so the surface colour fills only the rounded shape.
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(AppColors.surface).padding(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The semantics give this text the string from MappingLambda(18) applied to the code,
            // so accessibility services announce that string instead of the raw code.
            Text(
                code.code.text(), Modifier.semantics { contentDescription = MappingLambda(18)(code) as String },
                color = AppColors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold,
            )
            SeverityBadge(code.severity)
            Text(code.system, color = AppColors.textTertiary, fontSize = 14.sp)
        }
        Text(code.name, color = AppColors.textPrimary, fontSize = 16.sp)
        Text(code.impact, color = AppColors.textSecondary, fontSize = 15.sp)
        Text(code.advice, color = AppColors.textSecondary, fontSize = 15.sp)
        // The status note appears only when the assessment has one.
        code.statusNote?.let { Text(it, color = AppColors.textTertiary, fontSize = 14.sp) }
    }
}
