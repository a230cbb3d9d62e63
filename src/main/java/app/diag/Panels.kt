/*
 * Builds the sensor and trip panels of the connected screen. SensorList reads its layout choice
 * from the obd preferences and shows the quick gauges as one row of cards or as plain rows. It
 * then lists every visible gauge as a tappable row. TripSummary takes the connector from the
 * application and routes the fuel card's reset and calibration into its trip state, saving after
 * each change. Logbook uses the activity's ObdProtocol view model for GPS tracking and the log,
 * and shows a note form while its form holder has a NewEntryState.
 */
package app.diag

import I.p_2
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.util.ActionButton
import app.compose.util.FuelStats
import app.compose.util.RadioOptionGroup
import app.compose.util.formatDecimal
import app.obd.DashFormatter
import app.obd.DashMetric
import app.obd.GaugeCatalog
import app.obd.ObdClient
import app.obd.ObdState
import app.obd.TripData
import app.ui.DashboardLayout
import app.ui.ObdProtocol
import app.data.FormResult
import app.diag.convert.ActionCallback
import app.diag.convert.ResourceSupplier
import app.diag.convert.NewEntryState
import app.diag.convert.StateResetter
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModelProvider
import android.Manifest
import id.hucar.HuCarApp
import theme.AppColors

// The sensor and trip panels of the connected screen.

private val app: HuCarApp @Composable get() = LocalContext.current.applicationContext as HuCarApp

/** Quick gauges (in the chosen layout), then every gauge with a reading; tapping one makes it the first quick gauge. */
@Composable
fun SensorList(state: ObdState, vehicle: ObdClient, readings: List<DashMetric>, onReadingAction: (String) -> Unit) {
    // Rebuilt only when the vehicle changes, so the catalog follows a new client.
    val catalog = remember(vehicle) { GaugeCatalog(vehicle) }
    val context = app
    val prefs = remember { context.getSharedPreferences("obd", Context.MODE_PRIVATE) }
    // The stored index picks the entry, with 0 when nothing is stored, so the index must stay
    // within DashboardLayout.entries. The holder is created once and the preference is not read
    // again.
    val layout = remember { I.d_2.K(DashboardLayout.entries[prefs.getInt("layout", 0)], I.W_2.i) }
    Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // A pick goes to ActionCallback together with the preferences and the layout holder.
        RadioOptionGroup(
            DashboardLayout.entries, layout.value as DashboardLayout, { (it as DashboardLayout).label },
            { ActionCallback(prefs, 7, layout).invoke(it) }, p_2(currentComposer), 0,
        )
        // Pairs each quick gauge with its formatted value, or with -- when the catalog has no
        // rounded value for it.
        val gauges = readings.map { it to (catalog.roundedValue(state, it.key)?.let { v -> DashFormatter.formatMetric(it, v) } ?: "--") }
        if (layout.value == DashboardLayout.GRID) {
            // GRID puts every quick gauge into a single row of equal-width cards through
            // weight(1f), so each card narrows as more gauges are added.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                for ((gauge, value) in gauges) {
                    Column(Modifier.weight(1f).clip(RoundedCornerShape(14.dp)).background(AppColors.surface).padding(14.dp)) {
                        // Cards prefer the short name and fall back to the full label.
                        Text(gauge.shortName ?: gauge.label, color = AppColors.textTertiary, fontSize = 14.sp)
                        Text(value, color = AppColors.textPrimary, fontSize = 32.sp, fontWeight = FontWeight.Bold)
                        Text(gauge.unit, color = AppColors.textSecondary, fontSize = 14.sp)
                    }
                }
            }
        } else {
            // Passing null makes these quick rows untappable, unlike the rows below.
            for ((gauge, value) in gauges) SensorRow(gauge.label, "$value ${gauge.unit}", null)
        }
        // Only the DashMetric entries among the visible gauges are listed.
        for (gauge in catalog.visibleGauges(state).filterIsInstance<DashMetric>()) {
            val value = catalog.roundedValue(state, gauge.key)?.let { DashFormatter.formatMetric(gauge, it) } ?: "--"
            SensorRow(gauge.label, "$value ${gauge.unit}") { onReadingAction(gauge.key) }
        }
    }
}

@Composable
private fun SensorRow(label: String, value: String, onClick: (() -> Unit)?) {
    // clickable is added only when there is an action. It comes before padding, so the touch area
    // includes the vertical padding.
    Row(
        Modifier.fillMaxWidth().let { if (onClick != null) it.clickable(onClick = onClick) else it }.padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted label takes all free width, which pushes the value to the row's end.
        Text(label, Modifier.weight(1f), color = AppColors.textSecondary, fontSize = 17.sp)
        Text(value, color = AppColors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** This trip: time and distance, and the fuel card wired to the session's fuel figures. */
@Composable
fun TripSummary(trip: TripData?, vehicle: ObdClient, elapsedMs: Long) {
    val session = app.getObdConnector()
    // Serves as both the change and the submit callback of the fuel card. Each call stores the
    // figure as the calibration and saves the trip state at once.
    val calibrate: (Double) -> Unit = {
        session.tripState.calibration = it
        session.saveTripState()
    }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Minutes use whole-number division, e.g. 150000 ms shows 2 menit. With no trip, the fuel
        // source reads -.
        Text(
            "Perjalanan ${elapsedMs / 60_000} menit · ${formatDecimal(trip?.tripDistanceKm, 1)} km · sumber BBM: " +
                (trip?.fuelSource?.name ?: "-") + " (${vehicle.protocolName})",
            color = AppColors.textSecondary, fontSize = 15.sp,
        )
        FuelStats(trip, {
            // The reset zeroes both km and liters before the single save.
            session.tripState.average.km = 0.0
            session.tripState.average.liters = 0.0
            session.saveTripState()
        }, calibrate, calibrate)
        Logbook()
    }
}

/** GPS trip recording and the user's own log: the entry form and the entries, newest first. */
@Composable
private fun Logbook() {
    // The cast requires the hosting context to be a ComponentActivity; any other context throws
    // here.
    val activity = LocalContext.current as ComponentActivity
    // Scoped to the activity, so every recomposition gets the same ObdProtocol instance.
    val model = remember { ViewModelProvider(activity, ResourceSupplier(0).invoke() as ViewModelProvider.Factory)[ObdProtocol::class.java] }
    val tracking by model.tracking.collectAsState()
    val records by model.records.collectAsState()
    // The permission result goes to the same ActionCallback that the stop button calls.
    val locationResult = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        ActionCallback(activity, 2, model).invoke(it)
    }
    // Both holders start at null.
    val form = remember { I.d_2.K(null, I.W_2.i) }
    val selected = remember { I.d_2.K(null, I.W_2.i) }
    var text by remember { mutableStateOf("") }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(if (tracking) "Perjalanan GPS direkam" else "Rekam perjalanan dengan GPS", Modifier.weight(1f), color = AppColors.textSecondary)
        ActionButton(if (tracking) "Berhenti" else "Rekam GPS") {
            // Stopping calls that callback with an empty map. Starting sets tracking to true
            // before the location permission is asked for, and leaves the result to the callback.
            if (tracking) {
                ActionCallback(activity, 2, model).invoke(emptyMap<String, Boolean>())
            } else {
                model.setTracking(true)
                locationResult.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
            }
        }
        // The form holder is handed to StateResetter. The entry row below shows only while the
        // holder has a NewEntryState.
        ActionButton("Tambah catatan", StateResetter(form, 2)::invoke)
    }
    if (form.value is NewEntryState) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(text, { text = it }, Modifier.weight(1f), label = { Text("Catatan (servis, isi bensin, …)") })
            ActionButton("Simpan") {
                // The field is cleared after the entry is handed over, so the next note starts
                // empty.
                ActionCallback(model, 1, form).invoke(FormResult(text))
                text = ""
            }
        }
    }
    // The log's items are added by ActionCallback from the records and the selected holder.
    LazyColumn { ActionCallback(records, 9, selected).invoke(this) }
}

