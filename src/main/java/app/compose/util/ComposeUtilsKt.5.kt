package app.compose.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.autoSaver
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.grid.SensorGridContent
import app.obd.ConnState
import app.obd.ObdClient
import app.obd.ObdState
import app.obd.PairedDevice
import app.obd.ScanState
import app.obd.Severity
import app.ui.DashboardOptions
import app.ui.SavedDeviceContent
import app.ui.theme.AppColors
import app.ui.theme.AppTypography

@Composable
fun DiagnosticsScreen(
    state: ObdState,
    ecu: ObdClient,
    devices: () -> List<PairedDevice>,
    statusMessage: String?,
    hasPermission: Boolean,
    onRequestPermission: () -> Unit,
    isScanning: Boolean,
    onConnect: (String) -> Unit,
    onDisconnect: () -> Unit,
    onReadDtc: () -> Unit,
    onClearDtc: () -> Unit,
    onRefresh: () -> Unit,
    onSensorToggle: (String) -> Unit,
    onSensorSelect: (String) -> Unit,
    savedDevice: PairedDevice?,
    onAutoConnectChange: (Boolean) -> Unit,
    onForgetDevice: () -> Unit,
    scanState: ScanState,
    onStartScan: () -> Unit,
    onStopScan: () -> Unit,
    onDeviceSelected: (String) -> Unit,
    options: DashboardOptions
) {
    // Every state except CONNECTED, including in-progress and failed ones, shows the connection
    // screen.
    when (state.conn) {
        ConnState.CONNECTED -> ConnectedScreen(
            state,
            ecu,
            savedDevice,
            onAutoConnectChange,
            onForgetDevice,
            onDisconnect,
            onReadDtc,
            onClearDtc,
            onRefresh,
            onSensorToggle,
            onSensorSelect,
            options
        )
        else -> ConnectionScreen(
            state,
            ecu,
            devices,
            statusMessage,
            hasPermission,
            isScanning,
            onRequestPermission,
            onConnect,
            savedDevice,
            onAutoConnectChange,
            onForgetDevice,
            scanState,
            onStartScan,
            onStopScan,
            onDeviceSelected
        )
    }
}

/**
 * A null value gives "--.-" whatever the precision. String.format uses the default locale, so the
 * decimal separator can be a comma.
 */
fun Double?.formatDecimal(decimals: Int): String = this?.let {
    String.format("%.${decimals}f", it)
} ?: "--.-"

// Packs two floats into one Long: the first in the high 32 bits, the second in the low 32 bits.
fun packFloats(first: Float, second: Float): Long {
    // Shifting left by 32 discards any sign extension here, so this half needs no mask.
    val high = first.toRawBits().toLong()
    // Negative floats have the sign bit set, so toLong() sign-extends their raw bits; the mask
    // keeps only the low 32. Example: -1f is 0xBF800000, which widens to 0xFFFFFFFFBF800000 and
    // without the mask would overwrite the high float.
    return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
}

// Shifts all bounds by the given amounts, clamping at zero and leaving unbounded maxima unbounded.
fun offsetConstraints(horizontal: Int, vertical: Int, constraints: Constraints): Constraints {
    var minWidth = constraints.minWidth + horizontal
    if (minWidth < 0) {
        minWidth = 0
    }
    var maxWidth = constraints.maxWidth
    // Int.MAX_VALUE marks an unbounded maximum; adding to it would overflow. Example: a max width
    // of 100 shifted by -120 clamps to 0.
    if (maxWidth != Int.MAX_VALUE) {
        maxWidth += horizontal
        if (maxWidth < 0) {
            maxWidth = 0
        }
    }
    var minHeight = constraints.minHeight + vertical
    if (minHeight < 0) {
        minHeight = 0
    }
    var maxHeight = constraints.maxHeight
    // Same rule as the width: an unbounded maximum stays unbounded and a bounded one never goes
    // below zero.
    if (maxHeight != Int.MAX_VALUE) {
        val shifted = maxHeight + vertical
        maxHeight = if (shifted >= 0) shifted else 0
    }
    return Constraints(minWidth, maxWidth, minHeight, maxHeight)
}

@Composable
fun SavedDeviceRow(device: PairedDevice, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(AppColors.surface)
            .padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight lets the text take the leftover width, so a long name is cut short instead of
        // pushing the button off screen.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "Tersimpan: " + device.name,
                color = AppColors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = "Tersambung otomatis saat aplikasi atau head unit menyala.",
                color = AppColors.textSecondary,
                fontSize = 14.sp
            )
        }
        TextButton(onClick = onClick, content = SavedDeviceContent.button)
    }
}

fun Constraints.offsetBy(horizontal: Int = 0, vertical: Int = 0): Constraints =
    offsetConstraints(horizontal, vertical, this)

@Composable
fun SensorGrid(state: ObdState, ecu: ObdClient) {
    // Only sensors that already have a reading are shown.
    val sensors = ecu.sensors.filter { state.sensorValues[it.id] != null }
    val extras = state.otherValues.toList()
    // The grid content is rebuilt whenever the state or the visible sensors change.
    val content = remember(sensors, state, ecu, extras) {
        SensorGridContent(sensors, state, extras, ecu)
    }
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        horizontalArrangement = Arrangement.spacedBy(48.dp),
        content = content
    )
}

@Composable
fun SeverityBadge(severity: Severity) {
    val color = severityColor(severity)
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(color.copy(alpha = 0.15f))
            .padding(horizontal = 10.dp, vertical = 4.dp)
    ) {
        Text(
            text = severity.label.uppercase(),
            color = color,
            style = AppTypography.badge
        )
    }
}

@Composable
fun <T : Any> rememberSaveable(
    vararg inputs: Any?,
    saver: Saver<T, out Any> = autoSaver(),
    init: () -> T
): T {
    // The key comes from the call's position in the composition, so state is restored only when
    // the same call site is recreated at the same place.
    val compositeKey = currentCompositeKeyHash
    val finalKey = compositeKey.toString(36)
    @Suppress("UNCHECKED_CAST")
    saver as Saver<T, Any>
    val registry = LocalSaveableStateRegistry.current
    val holder = remember {
        // With no registry or no saved entry, nothing is restored and init() supplies the value.
        val restored = registry?.consumeRestored(finalKey)?.let { saver.restore(it) }
        val initialValue = restored ?: init()
        SaveableHolder(saver, registry, finalKey, initialValue, inputs)
    }
    // The held value is reused only while the inputs stay the same.
    val value = (if (inputs.contentEquals(holder.inputs)) holder.value else null) ?: init()
    // SideEffect runs only after this composition is applied, so the holder never records a value
    // from a discarded composition.
    SideEffect {
        holder.update(saver, registry, finalKey, value, inputs)
    }
    return value
}
