package app.compose.util

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.io.FileInputStream
import java.io.IOException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import app.obd.DtcSummary
import app.obd.LinkStatus
import app.obd.ObdClient
import app.obd.ObdConnection
import app.obd.ObdState
import app.diag.SensorList
import app.diag.SensorSession
import app.diag.Tab
import app.diag.TripSummary
import app.theme.TextPrimary
import app.theme.TextSecondary

@Composable
fun ConnectionContent(
    viewState: ObdState,
    client: ObdClient,
    connection: ObdConnection?,
    onConnect: (ObdState) -> Unit,
    onDisconnect: () -> Unit,
    onOpen: () -> Unit,
    onRefresh: () -> Unit,
    onClear: () -> Unit,
    onReset: () -> Unit,
    onNameChange: (String) -> Unit,
    onProtocolChange: (String) -> Unit,
    sensorData: SensorSession?,
) {
    // Without live sensor data only the sensor and trouble-code tabs are offered.
    val tabs = if (sensorData != null) {
        Tab.entries
    } else {
        listOf(Tab.SENSORS, Tab.DTC)
    }

    // Remembered without keys, so the selection survives recompositions even when tabs shrinks
    // because sensorData became null; the branches needing sensorData then draw nothing.
    val screen = remember { mutableStateOf(tabs.first()) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 28.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        val selected = screen.value
        // A remembered no-op keeps the same lambda instance across recompositions when there is no
        // sensor session.
        val onStop = sensorData?.onStop ?: remember { {} }
        val onTabSelected = remember(viewState, onRefresh) {
            { tab: Tab -> screen.value = tab }
        }
        // Connected only when the open connection belongs to this device's address, not just any
        // connection.
        val isConnected = connection != null && connection.address == viewState.address
        val onToggleConnection = remember(viewState, connection, onDisconnect, onConnect) {
            {
                // The connection is checked again when clicked, against the values captured when
                // remembered. The keys recreate the lambda whenever the connection or state
                // changes.
                if (connection != null && connection.address == viewState.address) {
                    onDisconnect()
                } else {
                    onConnect(viewState)
                }
            }
        }
        DiagnosticsHeader(
            viewState,
            client,
            tabs,
            selected,
            onStop,
            onTabSelected,
            onOpen,
            isConnected,
            onToggleConnection,
        )
        Box(modifier = Modifier.weight(1f)) {
            // Panels are chosen by ordinal, so reordering the Tab entries changes which panel each
            // tab opens.
            when (screen.value.ordinal) {
                0 -> {
                    if (sensorData != null) {
                        SensorList(viewState, sensorData.vehicle, sensorData.readings, sensorData.onReadingAction)
                    }
                }
                1 -> {
                    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        // The profile editor appears once a protocol is known or the link is
                        // online.
                        if (viewState.profile?.protocol != null || LinkStatus.isOnline(viewState.status)) {
                            ProfileSection(viewState.profile, onReset, onNameChange, onProtocolChange)
                        }
                        Box(modifier = Modifier.weight(1f)) {
                            ConnectionDetails(viewState, client)
                        }
                    }
                }
                2 -> {
                    if (sensorData != null) {
                        val elapsed = sensorData.elapsedMillis()
                        TripSummary(sensorData.trip, sensorData.vehicle, elapsed)
                    }
                }
                3 -> {
                    DtcPanel(viewState, client, onRefresh, onClear)
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}

@Composable
fun DeviceInfoCard(summary: DtcSummary) {
    // The card background uses the same severity color at 10% alpha.
    val base = severityColor(summary.severity)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(base.copy(alpha = 0.1f))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        StatusBadge(summary.severity)
        Text(
            text = summary.value,
            color = base,
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 31.sp,
        )
        Text(
            text = summary.unit,
            color = TextSecondary,
            fontSize = 17.sp,
            lineHeight = 23.sp,
        )
        for (item in summary.items) {
            Row(verticalAlignment = Alignment.Top) {
                // Severity dot, nudged down to line up with the first text line.
                Box(
                    Modifier
                        .padding(top = 7.dp)
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(severityColor(item.severity)),
                )
                Text(
                    text = item.description,
                    modifier = Modifier.padding(start = 10.dp),
                    color = TextSecondary,
                    fontSize = 15.sp,
                    lineHeight = 21.sp,
                )
            }
        }
    }
}

@Composable
fun LabeledValue(
    label: String,
    actionText: String?,
    onAction: (() -> Unit)?,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier
                .weight(1f)
                .padding(end = 12.dp),
            color = TextPrimary,
            fontSize = 18.sp,
            lineHeight = 25.sp,
        )
        // The button appears only when both its label and its action are given.
        if (actionText != null && onAction != null) {
            ActionButton(actionText, onClick = onAction)
        }
    }
}

/** True when both packed halves hold the canonical NaN used for unspecified values. */
val Long.isUnspecified: Boolean
    get() = (this and 0x7FFFFFFF7FFFFFFFL) == 0x7FC000007FC00000L

/** Packs two Ints into a single "primitive" [Long]. High = [hi], low = [lo]. */
fun packInts(hi: Int, lo: Int): Long =
    (hi.toLong() shl 32) or (lo.toLong() and 0xFFFFFFFFL)

/** Linearly interpolates both halves of two packed float pairs. */
fun lerp(a: Long, b: Long, t: Float): Long {
    // Each half is turned back into a Float from its raw bits, so the pair is treated as two
    // floats, not two ints.
    val hi = androidx.compose.ui.util.lerp(
        Float.fromBits((a shr 32).toInt()),
        Float.fromBits((b shr 32).toInt()),
        t,
    )
    val lo = androidx.compose.ui.util.lerp(
        Float.fromBits((a and 0xFFFFFFFFL).toInt()),
        Float.fromBits((b and 0xFFFFFFFFL).toInt()),
        t,
    )
    // The low half is masked so a negative raw float, such as -1f (0xBF800000), does not
    // sign-extend and overwrite the high 32 bits.
    return (hi.toRawBits().toLong() shl 32) or (lo.toRawBits().toLong() and 0xFFFFFFFFL)
}

/** Maps the content behind [uri] read-only into memory; returns null if it can't be read. */
fun mmap(context: Context, uri: Uri): MappedByteBuffer? {
    val contentResolver = context.contentResolver
    return try {
        // Closing the descriptor and stream after mapping is fine, since a mapped buffer stays
        // valid until it is garbage-collected. The early return leaves mmap itself with null.
        contentResolver.openFileDescriptor(uri, "r", null).use { descriptor ->
            if (descriptor == null) return null
            FileInputStream(descriptor.fileDescriptor).use { stream ->
                val channel = stream.channel
                val size = channel.size()
                // Maps the whole content from offset 0; an empty file gives a zero-length buffer.
                channel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
            }
        }
    } catch (e: IOException) {
        // Only IOException becomes null; other exceptions from the resolver propagate to the
        // caller.
        null
    }
}
