package app.compose.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.theme.Accent
import app.compose.theme.CardBg
import app.compose.theme.LabelStyle
import app.compose.theme.MonoStyle
import app.compose.theme.SurfaceRaised
import app.compose.theme.TextDisabled
import app.compose.theme.TextPrimary
import app.compose.theme.TextSecondary
import app.compose.theme.TextTertiary
import app.compose.theme.optionalClickable
import app.obd.FuelSource
import app.obd.ObdDeviceMatcher
import app.obd.PairedDevice
import app.obd.TripData

@Composable
fun PairCard(
    device: PairedDevice,
    isPaired: Boolean,
    showAutoConnect: Boolean,
    onClick: () -> Unit
) {
    // The row gets a click handler only when auto-connect is shown; otherwise null is passed and
    // the row does not react to taps.
    Row(
        Modifier
            .fillMaxWidth()
            .height(68.dp)
            .optionalClickable(if (showAutoConnect) onClick else null),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Status dot: accent colour when the name looks like an OBD adapter
        Box(
            Modifier
                .size(12.dp)
                .clip(CircleShape)
                .background(if (ObdDeviceMatcher.isObdName(device.name)) Accent else TextDisabled)
        )
        // Weight 1f lets the text column take the leftover width so the trailing spinner or label
        // keeps its size; long names are cut to one ellipsized line.
        Column(Modifier.weight(1f).padding(start = 16.dp)) {
            Text(device.name, color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis, maxLines = 1)
            Text(device.address, color = TextSecondary, fontSize = 14.sp, style = MonoStyle)
        }
        // While pairing is in progress a spinner replaces the "Pair & sambung" label.
        if (isPaired) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Accent, strokeWidth = 2.dp
            )
        } else {
            Text("Pair & sambung", color = Accent, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
fun FuelStats(
    trip: TripData?,
    onReset: () -> Unit,
    onCalibrateDistance: (Double) -> Unit,
    onCalibrateFuel: (Double) -> Unit
) {
    // Both flags live only in remembered state, so an open dialog is lost when this composable
    // leaves the composition.
    var showResetDialog by remember { mutableStateOf(false) }
    var fuelCalibrationMenuOpen by remember { mutableStateOf(false) }
    // A missing trip gives fuel type 0.0, which counts as non-diesel, so the instant column falls
    // back to the L/j reading.
    val fuelType = trip?.fuelType ?: 0.0
    // Selects whether the instant value is shown in km/L or in L/j
    val isDiesel = fuelType >= 3.0
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(CardBg)
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            // The suffix is empty when there is no trip or no fuel source, e.g. "RATA-RATA BBM"
            // alone versus "RATA-RATA BBM · DARI ECU". The when is exhaustive, so a new FuelSource
            // value must be given a label here before this compiles.
            val source = trip?.fuelSource?.let { src ->
                " · " + when (src) {
                    FuelSource.ECU -> "DARI ECU"
                    FuelSource.MAF -> "DARI MAF"
                    FuelSource.VE_MAP -> "ESTIMASI"
                }
            } ?: ""
            Text("RATA-RATA BBM$source", color = TextTertiary, style = LabelStyle)
            Row(verticalAlignment = Alignment.Bottom) {
                Text(formatDecimal(trip?.avgKmPerLiter, 1), color = TextPrimary, fontSize = 44.sp,
                    fontWeight = FontWeight.Bold, style = MonoStyle)
                Text("km/L", modifier = Modifier.padding(start = 8.dp, bottom = 8.dp),
                    color = TextTertiary, fontSize = 16.sp)
            }
            Text("sejak reset · ${formatDecimal(trip?.distanceSinceResetKm, 1)} km",
                color = TextSecondary, fontSize = 14.sp)
        }
        Column(Modifier.weight(1f)) {
            Text("SESAAT", color = TextTertiary, style = LabelStyle)
            // Diesel shows km/L with one decimal; other fuel types show L/j with two decimals.
            Text(
                if (isDiesel) formatDecimal(trip?.instantKmPerLiter, 1) + " km/L"
                else formatDecimal(trip?.instantLitersPerHour, 2) + " L/j",
                color = Accent, fontSize = 26.sp, fontWeight = FontWeight.Bold, style = MonoStyle
            )
        }
        Column(Modifier.weight(1f)) {
            Text("PERJALANAN INI", color = TextTertiary, style = LabelStyle)
            Text(formatDecimal(trip?.tripKmPerLiter, 1) + " km/L", color = TextPrimary, fontSize = 26.sp,
                fontWeight = FontWeight.Bold, style = MonoStyle)
            Text("${formatDecimal(trip?.tripDistanceKm, 1)} km · ${formatDecimal(trip?.tripFuelLiters, 2)} L",
                color = TextSecondary, fontSize = 14.sp)
        }
        // Tapping only opens the confirmation dialog; onReset runs solely from its confirm button.
        Box(
            Modifier
                .clip(RoundedCornerShape(14.dp))
                .background(SurfaceRaised)
                .optionalClickable { showResetDialog = true }
                .padding(horizontal = 18.dp, vertical = 14.dp)
        ) {
            Text("Reset AVG", color = TextTertiary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(10.dp))
        Box(
            Modifier
                .clip(RoundedCornerShape(14.dp))
                .background(SurfaceRaised)
                .optionalClickable { fuelCalibrationMenuOpen = true }
                .padding(horizontal = 18.dp, vertical = 14.dp)
        ) {
            Text("Kalibrasi", color = TextTertiary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        }
    }
    // The calibration field closes itself through the callback that clears this flag.
    if (fuelCalibrationMenuOpen) {
        NumericInputField(trip, onCalibrateDistance, onCalibrateFuel) { fuelCalibrationMenuOpen = false }
    }
    if (showResetDialog) {
        // Confirm calls onReset before hiding the dialog; dismissing or "Batal" only hides it.
        AlertDialog(
            onDismissRequest = { showResetDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    onReset()
                    showResetDialog = false
                }) { Text("Reset") }
            },
            dismissButton = {
                TextButton(onClick = { showResetDialog = false }) { Text("Batal") }
            },
            title = { Text("Reset AVG?") },
            text = { Text("Rata-rata BBM sejak reset akan dihapus.") },
            containerColor = SurfaceRaised
        )
    }
}
