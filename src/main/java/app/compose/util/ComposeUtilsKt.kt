/*
 * Provides the Compose UI helpers of an OBD2 dongle app, together with the packing, search and
 * check routines they use. Functions that take a composer work the same way in three steps. First
 * they fold the caller's change bits and per-parameter comparisons into dirty masks of three bits
 * per parameter. They skip emission when every slot reads unchanged; otherwise they build nested
 * row, column and box nodes with one fixed call sequence. They end by storing a restart object or
 * lambda built from the original arguments. The @Composable functions build connection, fuel,
 * trip, trouble-code and device screens with ordinary Compose calls and remembered state, while
 * constraints validates sizes for packConstraints, which sizes its bit fields through
 * bitWidthForSize.
 */
@file:JvmName("ComposeUtilsKt")

package app.compose.util

import B0.M_2
import B0.s_2
import F.B0_2
import G0.v_2
import G0.z_2
import I.W_2
import I.c0_2
import I.p_2
import actions.OptionClick
import android.view.KeyEvent
import dialogs.DashWarning
import helpers.TextFormat
import app.obd.PairedDevice
import s.N_2
import s.k_2
import theme.AppColors
import widgets.ButtonText
import widgets.ConfirmButtonContent
import widgets.DialogSingletons
import widgets.InputFieldContent
import widgets.OutlinedTextButtonRestart
import widgets.RadioOptionGroupRestart
import widgets.TextButtonRestart
import widgets.TuneBusContinuation
import z.Q_2
import F.t1_2
import F.z0_2
import android.content.Context
import android.content.pm.PackageManager
import kotlin.jvm.internal.Intrinsics
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.unit.Density
import connection.ConnectionButtonContents
import connection.DeviceListContent
import java.io.File
import java.io.IOException
import app.obd.ConnectionState
import app.obd.ObdClient
import app.obd.ObdState
import app.obd.address
import app.obd.errorMessage
import app.obd.foundDevices
import app.obd.id
import app.obd.otherValues
import app.obd.pendingPair
import app.obd.profile
import app.obd.progressMessage
import app.obd.protocol
import app.obd.revision
import app.obd.sensorValues
import app.obd.sensors
import app.obd.status
import app.obd.ScanState
import s.P_2
import s.u_2
import theme.AppComponents
import theme.AppTextStyles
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
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.geometry.Size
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
import app.obd.TripData
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import java.io.FileInputStream
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import app.obd.DtcSummary
import app.obd.LinkStatus
import app.obd.ObdConnection
import app.diag.SensorList
import app.diag.SensorSession
import app.diag.Tab
import app.diag.TripSummary
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import saveable.SaveableHolder
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.autoSaver
import androidx.compose.ui.unit.Constraints
import app.grid.SensorGridContent
import app.obd.ConnState
import app.obd.Severity
import app.ui.DashboardOptions
import app.ui.SavedDeviceContent
import app.ui.theme.AppTypography
import G0.y_2
import androidx.core.content.ContextCompat
import android.graphics.Paint
import android.graphics.Typeface
import callbacks.BoundCallback
import obdui.ObdDevice
import obdui.ObdDeviceCardRestart
import theme.AppIcons
import theme.Clicks
import theme.Palette
import theme.TextStyles
import trial.TrialBannerRestart
import I.n0_2
import I.s0_2
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.util.Log
import density.DensityInfo
import id.hucar.sync.HuHealthDto
import java.io.Closeable
import java.io.FileOutputStream
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import measure.MeasureInfo
import model.Boundary
import model.ClearedState
import obd.DeviceProfile
import obd.ObdSnapshot
import s.O_2
import state.ColorSpec
import state.RenderItem
import state.UpdateAvailable
import state.UpdateController
import state.UpdateDownloading
import state.UpdateFailed
import state.UpdateIdle
import state.UpdateReadyToInstall
import state.UpdateStatus
import theme.ClickModifiers

/**
 * Casts the held value to a nullable PairedDevice: null passes through, while a non-null value of
 * another type throws ClassCastException.
 */
fun pairedDeviceOf(state: c0_2): PairedDevice? = state.value as PairedDevice?

/**
 * Invokes [action] for every non-empty span of [list] that starts inside [range],
 * beginning at the first span that can overlap the range start.
 */
fun forEachSpanInRange(list: ArrayList<*>, range: Long, action: (Any?) -> Any?) {
    // Starts at the index binarySearchByStart returns for M_2.e(range), that is the span whose b
    // is at most that key and whose c is above it.
    var index = binarySearchByStart(M_2.e(range), list)
    val size = list.size
    while (index < size) {
        val span = list[index] as s_2
        // binarySearchByStart already needs spans sorted by b, so the first span whose b reaches
        // M_2.d(range) ends the walk; no later span can start inside the range.
        if (span.b >= M_2.d(range)) {
            break
        }
        // A span whose b equals c is empty and is passed over without calling action.
        if (span.b != span.c) {
            action(span)
        }
        index++
    }
}

fun TextButton(
    text: String,
    modifier: Modifier?,
    enabled: Boolean,
    onClick: () -> Unit,
    composer: p_2?,
    changed: Int,
    defaults: Int,
) {
    // Kept as vars because the defaults bits swap in Modifier and true before they are used.
    var modifier = modifier
    var enabled = enabled
    composer!!.X(-69247126)
    var dirty: Int
    // Each parameter owns three bits of dirty, text in bits 1-3. When the caller leaves that slot
    // 0, it is filled with 4 if composer.g(text) returns true, else 2. A non-zero caller slot is
    // copied as is.
    if ((changed and 6) == 0) {
        dirty = (if (composer.g(text)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    // Bit 1 of defaults means modifier was not passed. Its slot is forced to 0x30, which keeps bit
    // 4 set for the skip test, and Modifier is filled in before emitting.
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or
                if (composer.g(modifier)) 32 else 16
    }
    // Same scheme for enabled, with bit 2 of defaults and slot bits 7-9; the value falls back to
    // true.
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or
                if (composer.h(enabled)) 256 else 128
    }
    // onClick fills bits 10-12. After this, 0x493 picks bit 0 plus the low bit of each of the four
    // slots, and 1170 (0x492) needs bit 0 clear and every slot at 2. A slot of 4 clears its low
    // bit, so any reported change forces emission.
    if ((changed and 0xc00) == 0) {
        dirty = dirty or
                if (composer.i(onClick)) 2048 else 1024
    }
    // Skip when no argument changed and the composer allows skipping.
    if ((dirty and 0x493) == 1170 && composer.C()) {
        composer.Q()
    } else {
        if ((defaults and 2) != 0) {
            modifier = Modifier
        }
        if ((defaults and 4) != 0) {
            enabled = true
        }
        // The flag word moves slots into B0_2.b's parameter order: (dirty shr 9) and 0xE shifts
        // onClick from bits 10-12 into the first slot, and dirty and 0x380 keeps enabled in bits
        // 7-9, its third-argument slot.
        B0_2.b(
            onClick,
            androidx.compose.foundation.layout.c_2
                .h(modifier, 64, 0f, 2),
            enabled,
            null,
            null,
            null,
            null,
            null,
            null,
            Q.f_2.b(
                -1047714982,
                ButtonText(
                    text,
                    0,
                ),
                composer,
            ),
            composer,
            ((dirty shr 9) and 0xE) or 0x30000000 or (dirty and 0x380),
            504,
        )
    }
    // The restart object receives the caller's original changed and defaults rather than the
    // computed dirty.
    val updateScope = composer.u()
    updateScope?.d =
        TextButtonRestart(
            text,
            modifier,
            enabled,
            onClick,
            changed,
            defaults,
        )
}

/**
 * Only builds the text, embedding value through string interpolation; whoever calls it decides
 * whether to throw.
 */
fun unsupportedSaveableMessage(value: Any?): String =
    "$value cannot be saved using the current SaveableStateRegistry. The default implementation only supports types which can be stored inside the Bundle. Please consider implementing a custom Saver for this class and pass it to rememberSaveable()."

fun OutlinedTextButton(
    text: String?,
    modifier: Modifier?,
    onClick: () -> Unit,
    composer: p_2?,
    changed: Int,
    defaults: Int,
) {
    var modifier = modifier
    var dirty: Int
    composer!!.X(-1535303024)
    dirty = if ((changed and 6) == 0) {
        (if (composer.g(text)) 4 else 2) or changed
    } else {
        changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or
                if (composer.g(modifier)) 32 else 16
    }
    // With no enabled parameter, onClick takes the third slot here, bits 7-9.
    if ((changed and 0x180) == 0) {
        dirty = dirty or
                if (composer.i(onClick)) 256 else 128
    }
    // 0x93 picks bit 0 and the low bit of the three slots; 146 (0x92) matches only when all three
    // hold 2 and bit 0 is clear.
    if ((dirty and 0x93) == 146 && composer.C()) {
        composer.Q()
    } else {
        if ((defaults and 2) != 0) {
            modifier = Modifier
        }
        // (dirty shr 6) and 0xE moves the onClick slot from bits 7-9 down to the first slot,
        // matching onClick as the first argument.
        B0_2.f(
            onClick,
            androidx.compose.foundation.layout.c_2
                .h(modifier, 64, 0f, 2),
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            Q.f_2.b(
                -1851265406,
                ButtonText(text, 1),
                composer,
            ),
            composer,
            ((dirty shr 6) and 0xE) or 0x30000000,
            508,
        )
    }
    val updateScope = composer.u()
    updateScope?.d =
        OutlinedTextButtonRestart(
            text,
            modifier,
            onClick,
            changed,
            defaults,
        )
}

fun z_2.selectionFlags(mode: Int): Int {
    // Returns a two-bit code: bit 0 when a(z_2.g) is at least 0, and bit 1 when v_2.a(mode, 1) is
    // true. For example, both true gives 3, and only the second gives 2.
    val isDescending = a(z_2.g) >= 0
    val isVertical = v_2.a(mode, 1)
    return when {
        isVertical && isDescending -> 3
        isDescending -> 1
        isVertical -> 2
        else -> 0
    }
}

fun NumericInputField(
    changed: Int,
    tripData: TripData?,
    composer: p_2?,
    onDone: (() -> Unit)?,
    onChange: ((Double) -> Unit)?,
    onSubmit: ((Double) -> Unit)?,
) {
    composer!!.X(989797183)
    var dirty: Int
    // Slots are tripData in bits 1-3, onChange in 4-6, onSubmit in 7-9 and onDone in 10-12; the
    // skip test below uses the same 0x493 and 1170 pair as TextButton.
    dirty = if ((changed and 6) == 0) {
        (if (composer.g(tripData)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or
                if (composer.i(onChange)) 32 else 16
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or
                if (composer.i(onSubmit)) 256 else 128
    }
    if ((changed and 0xC00) == 0) {
        dirty = dirty or
                if (composer.i(onDone)) 2048 else 1024
    }
    if ((dirty and 0x493) == 1170 && composer.C()) {
        composer.Q()
    } else {
        // Without trip data the starting value is 1.0. String.format with "%.3f" follows the
        // default locale, e.g. 1.0 gives "1.000" in an English locale.
        val currentBpm = if (tripData != null) tripData.bpm else 1.0
        composer.V(-2012074206)
        var textState = composer.L()
        val empty = I.l_2.a
        val neverEqualPolicy = W_2.i
        // A holder is created and stored with f0 only when the slot read returns I.l_2.a;
        // otherwise the value read back is used. The three reads run in a fixed order: input text,
        // error text, then result.
        if (textState === empty) {
            textState = I.d_2.K(String.format("%.3f", currentBpm), neverEqualPolicy)
            composer.f0(textState)
        }
        val inputState = textState as c0_2
        var errorSlot = TextFormat.nextRememberedValue(composer, false, -2012072050)
        if (errorSlot === empty) {
            // The error text starts empty and the result starts null.
            errorSlot = I.d_2.K("", neverEqualPolicy)
            composer.f0(errorSlot)
        }
        val errorState = errorSlot as c0_2
        var resultSlot = TextFormat.nextRememberedValue(composer, false, -2012070471)
        if (resultSlot === empty) {
            resultSlot = I.d_2.K(null, neverEqualPolicy)
            composer.f0(resultSlot)
        }
        val resultState = resultSlot as c0_2
        composer.q(false)
        val delayedAction = Q_2(9, 123)
        val appTextStyles = AppColors.dialogContainer()
        // ConfirmButtonContent and InputFieldContent receive the same error, result and input
        // holders, so both parts of the dialog work on one shared set of state.
        val dialogText =
            ConfirmButtonContent(
                onSubmit,
                onDone,
                onChange,
                errorState,
                resultState,
                inputState,
            )
        val bonus = DashWarning(onChange, 4, onDone)
        val content =
            InputFieldContent(
                tripData,
                delayedAction,
                errorState,
                resultState,
                inputState,
            )
        // (dirty shr 9) and 0xE moves onDone's slot from bits 10-12 to the first slot, matching
        // onDone as B0_2.a's first argument.
        B0_2.a(
            onDone,
            Q.f_2.b(-1270615049, dialogText, composer),
            null,
            Q.f_2.b(-799258699, bonus, composer),
            null,
            DialogSingletons.titleContent,
            Q.f_2.b(-92224174, content, composer),
            null,
            appTextStyles,
            0L,
            0L,
            0L,
            0f,
            null,
            composer,
            ((dirty shr 9) and 0xE) or 0x1B0C30,
            0,
            16020,
        )
    }
    val updateScope = composer.u()
    // The continuation keeps the caller's changed value, not dirty.
    updateScope?.d = TuneBusContinuation(tripData, onChange, onSubmit, onDone, changed)
}

/**
 * Passes the Android key code through Compose's Key(Int) and returns the resulting Key's Long
 * keyCode.
 */
fun KeyEvent.toKeyId(): Long = Key(keyCode).keyCode

fun RadioOptionGroup(
    options: kotlin.enums.EnumEntries<*>,
    selected: Enum<*>?,
    label: (Any?) -> Any?,
    onSelect: (Any?) -> Unit,
    composer: p_2?,
    changed: Int,
) {
    composer!!.X(-95673295)
    var dirty: Int
    dirty = if ((changed and 6) == 0) {
        (if (composer.i(options)) 4 else 2) or changed
    } else {
        changed
    }
    // For selected, bit 0x40 of changed chooses composer.i over composer.g for the comparison;
    // either way the slot lands in bits 4-6.
    if ((changed and 0x30) == 0) {
        dirty = dirty or
                if (if ((changed and 0x40) == 0) composer.g(selected) else composer.i(selected)) 32 else 16
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or
                if (composer.i(label)) 256 else 128
    }
    val flags = if ((changed and 0xC00) == 0) {
        dirty or if (composer.i(onSelect)) 2048 else 1024
    } else {
        dirty
    }
    // Emits when any of the four slots differs from 2, when bit 0 is set, or when composer.C() is
    // false; the else branch calls Q instead.
    if ((flags and 0x493) != 1170 || !composer.C()) {
        val horizontalArrangement = k_2.g(8)
        val modifier = Modifier
        val measurePolicy = N_2.a(
            horizontalArrangement,
            Alignment.Top,
            composer,
            6,
        )
        val currentCompositeKeyHash = composer.P
        val localMap = composer.n()
        val composed = U.a_2.d(
            composer,
            modifier,
        )
        // Node setup used by the composer-based functions in this file runs in a fixed order.
        // First Z() is called, then m(factory) when composer.O is true or i0() when false. The
        // measure policy and local map are then set. The composite key hash follows, only when O
        // is true or L() differs from the captured hash. The materialized modifier comes last.
        val constructor = s0.j_2.b
        composer.Z()
        if (composer.O) {
            composer.m(constructor)
        } else {
            composer.i0()
        }
        I.d_2.S(composer, s0.j_2.e, measurePolicy)
        I.d_2.S(composer, s0.j_2.d, localMap)
        val setCompositeKeyHash = s0.j_2.f
        if (composer.O || composer.L() != currentCompositeKeyHash) {
            TextFormat.updateCompositeKeyHash(
                currentCompositeKeyHash,
                composer,
                currentCompositeKeyHash,
                setCompositeKeyHash,
            )
        }
        I.d_2.S(composer, s0.j_2.c, composed)
        composer.V(-919459732)
        val iterator = options.iterator()
        while (true) {
            val hasNext = iterator.hasNext()
            var onSelectChanged = true
            if (!hasNext) {
                break
            }
            val option = iterator.next()
            // Compared with ==, so a null selected marks no option as selected.
            val isSelected = option == selected
            composer.V(-1100172570)
            // (flags and 0x1C00) == 2048 holds only when onSelect's slot in bits 10-12 is exactly
            // 4, i.e. reported as changed.
            if ((flags and 0x1C00) != 2048) {
                onSelectChanged = false
            }
            // Both checks run so the composer records the option either way.
            val invalid = onSelectChanged or composer.i(option)
            // A new OptionClick is stored when onSelect changed, composer.i(option) is true, or
            // the slot holds I.l_2.a; otherwise the stored lambda for this option is reused.
            var remembered = composer.L()
            if (invalid || remembered === I.l_2.a) {
                remembered = OptionClick(onSelect, 9, option)
                composer.f0(remembered)
            }
            val onClick = remembered as () -> Unit
            composer.q(false)
            F.K_2.a(
                isSelected,
                onClick,
                Q.f_2.b(
                    -1890960195,
                    DashWarning(label, 1, option),
                    composer,
                ),
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                composer,
                384,
                0,
            )
        }
        // q(false) matches V(-919459732) around the loop, and q(true) matches the Z() that opened
        // the row node.
        composer.q(false)
        composer.q(true)
    } else {
        composer.Q()
    }
    val updateScope = composer.u()
    updateScope?.d =
        RadioOptionGroupRestart(
            options,
            selected,
            label,
            onSelect,
            changed,
            0,
        )
}

fun selectedTextOf(value: H0.z_2): B0.g_2 {
    val text = value.a_3
    val selection = value.b
    // Returns a_3 from M_2.e(b) up to M_2.d(b); unlike textBeforeSelection and textAfterSelection,
    // neither end is clamped here.
    return text.subSequence(M_2.e(selection), M_2.d(selection))
}

/**
 * Draws the dongle connection page. The top is a status block with headline, detail text and
 * protocol line, followed by a divider. Below it, a list area has a header with scan controls. Its
 * body holds the current device card and then either a permission banner, a Bluetooth-off banner
 * or the device list.
 */
fun ConnectionScreen(
    state: ObdState,
    client: ObdClient,
    entries: () -> List<PairedDevice>,
    savedAddress: String?,
    isBluetoothOn: Boolean,
    hasPermission: Boolean,
    onRequestPermission: () -> Unit,
    onSelect: (PairedDevice) -> Unit,
    device: PairedDevice?,
    onForget: (PairedDevice) -> Unit,
    onDisconnect: () -> Unit,
    scan: ScanState,
    onScan: () -> Unit,
    onStopScan: () -> Unit,
    onDismiss: (PairedDevice) -> Unit,
    composer: p_2,
    changedBits: Int,
    changedBits2: Int,
) {
    composer.X(691294631)
    // Fifteen parameters need two dirty words. dirty holds state through onForget, ten slots
    // ending at bits 28-30. dirty2 holds onDisconnect, scan, onScan, onStopScan and onDismiss.
    var dirty = if (changedBits and 6 == 0) (if (composer.i(state)) 4 else 2) or changedBits else changedBits
    if (changedBits and 0x30 == 0) {
        dirty = dirty or if (if (changedBits and 0x40 == 0) composer.g(client) else composer.i(client)) 32 else 16
    }
    if (changedBits and 0x180 == 0) {
        dirty = dirty or if (composer.i(entries)) 256 else 128
    }
    if (changedBits and 0xc00 == 0) {
        dirty = dirty or if (composer.g(savedAddress)) 2048 else 1024
    }
    if (changedBits and 0x6000 == 0) {
        dirty = dirty or if (composer.h(isBluetoothOn)) 16384 else 8192
    }
    if (changedBits and 0x30000 == 0) {
        dirty = dirty or if (composer.h(hasPermission)) 131072 else 65536
    }
    if (changedBits and 0x180000 == 0) {
        dirty = dirty or if (composer.i(onRequestPermission)) 1048576 else 524288
    }
    if (changedBits and 0xc00000 == 0) {
        dirty = dirty or if (composer.i(onSelect)) 8388608 else 4194304
    }
    if (changedBits and 0x6000000 == 0) {
        dirty = dirty or if (composer.g(device)) 67108864 else 33554432
    }
    if (changedBits and 0x30000000 == 0) {
        dirty = dirty or if (composer.i(onForget)) 536870912 else 268435456
    }
    // dirty2 starts from changedBits2. The restart lambda at the end sets bit 0 only in
    // changedBits, which alone fails the skip test.
    var dirty2 = if (changedBits2 and 6 == 0) changedBits2 or (if (composer.i(onDisconnect)) 4 else 2) else changedBits2
    if (changedBits2 and 0x30 == 0) {
        dirty2 = dirty2 or if (if (changedBits2 and 0x40 == 0) composer.g(scan) else composer.i(scan)) 32 else 16
    }
    if (changedBits2 and 0x180 == 0) {
        dirty2 = dirty2 or if (composer.i(onScan)) 256 else 128
    }
    if (changedBits2 and 0xc00 == 0) {
        dirty2 = dirty2 or if (composer.i(onStopScan)) 2048 else 1024
    }
    if (changedBits2 and 0x6000 == 0) {
        dirty2 = dirty2 or if (composer.i(onDismiss)) 16384 else 8192
    }
    // Recompose unless every parameter is unchanged and the group may be skipped
    if (dirty and 0x12492493 != 306783378 || dirty2 and 0x2493 != 9362 || !composer.C()) {
        val companion = Modifier
        val fillMaxSize = androidx.compose.foundation.layout.c_2.c
        // verticalPadding is used again as the height of the spacer before the protocol line and
        // as the size in the scanning branch of the list header.
        val horizontalPadding = 28f
        val verticalPadding = 18f
        val rootModifier = androidx.compose.foundation.layout.a_2.i(fillMaxSize, horizontalPadding, verticalPadding)
        val start = k_2.a
        val rootPolicy = N_2.a(start, Alignment.Top, composer, 0)
        val rootKey = composer.P
        val rootLocals = composer.n()
        val rootMaterialized = U.a_2.d(composer, rootModifier)
        val nodeFactory = s0.j_2.b
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        val setMeasurePolicy = s0.j_2.e
        I.d_2.S(composer, setMeasurePolicy, rootPolicy)
        val setLocals = s0.j_2.d
        I.d_2.S(composer, setLocals, rootLocals)
        val setCompositeKey = s0.j_2.f
        if (composer.O || !Intrinsics.areEqual(composer.L(), rootKey)) {
            C.p_2.p(rootKey, composer, rootKey, setCompositeKey)
        }
        val setModifier = s0.j_2.c
        I.d_2.S(composer, setModifier, rootMaterialized)
        val boxModifier = androidx.compose.foundation.layout.c_2.b(P_2.b(1.0f), 1.0f)
        val boxPolicy = s.p_2.e(Alignment.TopStart, false)
        val boxKey = composer.P
        val boxLocals = composer.n()
        val boxMaterialized = U.a_2.d(composer, boxModifier)
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        I.d_2.S(composer, setMeasurePolicy, boxPolicy)
        I.d_2.S(composer, setLocals, boxLocals)
        if (composer.O || !Intrinsics.areEqual(composer.L(), boxKey)) {
            C.p_2.p(boxKey, composer, boxKey, setCompositeKey)
        }
        I.d_2.S(composer, setModifier, boxMaterialized)
        val top = k_2.d
        val startAlignment = Alignment.Start
        val statusPolicy = u_2.a(top, startAlignment, composer, 6)
        val statusKey = composer.P
        val statusLocals = composer.n()
        val statusMaterialized = U.a_2.d(composer, fillMaxSize)
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        I.d_2.S(composer, setMeasurePolicy, statusPolicy)
        I.d_2.S(composer, setLocals, statusLocals)
        if (composer.O || !Intrinsics.areEqual(composer.L(), statusKey)) {
            C.p_2.p(statusKey, composer, statusKey, setCompositeKey)
        }
        I.d_2.S(composer, setModifier, statusMaterialized)
        val sectionLabel = AppTextStyles.sectionLabel
        t1_2.b("Diagnostik mesin", null, AppColors.textSecondary(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            sectionLabel, composer, 6, 0, 65530)
        s.c_2.b(composer, androidx.compose.foundation.layout.c_2.f(companion, 6f))
        // Headline by status ordinal: 1 names the dongle being connected, with "dongle" used for a
        // null deviceName. Ordinal 3 reports that the connection failed, and every other ordinal
        // asks the user to connect.
        val ordinal = state.status.ordinal
        val headline: String
        if (ordinal != 1) {
            headline = if (ordinal != 3) "Sambungkan dongle OBD2" else "Koneksi gagal"
        } else {
            val deviceName = state.deviceName
            headline = "Menghubungkan ke " + (deviceName ?: "dongle")
        }
        val headlineSize = a.a_2.K(32)
        val semiBold = z_2.i
        t1_2.b(headline, null, AppColors.textPrimary(), headlineSize, null, semiBold, null, 0L, null, null, a.a_2.K(38), 0, false, 0, 0, null, null,
            composer, 199680, 6, 130002)
        s.c_2.b(composer, androidx.compose.foundation.layout.c_2.f(companion, 12f))
        val error = ConnectionState.ERROR
        val connecting = ConnectionState.CONNECTING
        val status = state.status
        val detail: String?
        if (status == error) {
            detail = state.errorMessage ?: "Terjadi kesalahan"
        } else if (status == connecting) {
            detail = client.progressMessage
        } else {
            detail = "Pakai ELM327 Bluetooth. Pairing dulu lewat Setelan Bluetooth Android (PIN biasanya 1234 atau 0000), nyalakan kunci kontak, lalu pilih dongle di daftar."
        }
        val detailSize = a.a_2.K(18)
        t1_2.b(detail, null, if (status == error) AppColors.error else AppColors.textSecondary(), detailSize, null, null, null, 0L, null, null, a.a_2.K(26), 0,
            false, 0, 0, null, null, composer, 3072, 6, 130034)
        composer.V(1240079920)
        // Between V(1240079920) and q(false), a spacer and z0_2.a are emitted only while status is
        // CONNECTING.
        if (status == connecting) {
            s.c_2.b(composer, androidx.compose.foundation.layout.c_2.f(companion, 20f))
            val accent = AppColors.accent()
            z0_2.a(androidx.compose.foundation.layout.c_2.l(companion, 32f), accent, 3f, 0L, 0, composer, 390)
        }
        composer.q(false)
        s.c_2.b(composer, androidx.compose.foundation.layout.c_2.f(companion, verticalPadding))
        val protocolLine = C.p_2.j("Protokol: ", client.protocol)
        val protocolSize = a.a_2.K(14)
        t1_2.b(protocolLine, null, AppColors.textMuted(), protocolSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072,
            0, 131058)
        // These two q(true) calls close the status column and the box, matching their Z() calls.
        composer.q(true)
        composer.q(true)
        val gap = 4f
        AppComponents.divider(androidx.compose.foundation.layout.a_2.i(companion, horizontalPadding, gap), composer, 6)
        val listModifier = androidx.compose.foundation.layout.c_2.b(P_2.b(1.0f), 1.0f)
        val listPolicy = u_2.a(k_2.g(8f), startAlignment, composer, 6)
        val listKey = composer.P
        val listLocals = composer.n()
        val listMaterialized = U.a_2.d(composer, listModifier)
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        I.d_2.S(composer, setMeasurePolicy, listPolicy)
        I.d_2.S(composer, setLocals, listLocals)
        if (composer.O || !Intrinsics.areEqual(composer.L(), listKey)) {
            C.p_2.p(listKey, composer, listKey, setCompositeKey)
        }
        I.d_2.S(composer, setModifier, listMaterialized)
        val headerModifier = androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.layout.c_2.e(companion, 1.0f), 0.0f,
            gap, 0.0f, 0.0f, 13)
        val headerPolicy = N_2.a(start, Alignment.CenterVertically, composer, 48)
        val headerKey = composer.P
        val headerLocals = composer.n()
        val headerMaterialized = U.a_2.d(composer, headerModifier)
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        I.d_2.S(composer, setMeasurePolicy, headerPolicy)
        I.d_2.S(composer, setLocals, headerLocals)
        if (composer.O || !Intrinsics.areEqual(composer.L(), headerKey)) {
            C.p_2.p(headerKey, composer, headerKey, setCompositeKey)
        }
        I.d_2.S(composer, setModifier, headerMaterialized)
        val headerColor = AppColors.textSecondary()
        t1_2.b("Perangkat terpasang", P_2.b(1.0f), headerColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, sectionLabel, composer, 6, 0, 65528)
        composer.V(1240105870)
        // Scan controls appear only with permission granted and Bluetooth on. While scanning,
        // z0_2.a and a stop button are shown. Otherwise a scan button is shown, enabled only when
        // not connecting and no pair is pending.
        if (hasPermission && isBluetoothOn) {
            if (scan.scanning) {
                composer.V(-211359429)
                val accent = AppColors.accent()
                z0_2.a(androidx.compose.foundation.layout.c_2.l(companion, verticalPadding), accent, 2f, 0L, 0, composer, 390)
                // (dirty2 shr 9) and 0xe moves onStopScan from dirty2 bits 10-12 into the first
                // slot.
                B0_2.g(onStopScan, null, false, null, null, null, null, null, null, ConnectionButtonContents.stopScan, composer,
                    (dirty2 shr 9 and 0xe) or 0x30000000, 510)
                composer.q(false)
            } else {
                composer.V(1240116144)
                // (dirty2 shr 6) and 0xe moves onScan from dirty2 bits 7-9 into the first slot.
                B0_2.g(onScan, null, status != connecting && scan.pendingPair == null, null, null, null, null, null, null, ConnectionButtonContents.scan, composer,
                    (dirty2 shr 6 and 0xe) or 0x30000000, 506)
                composer.q(false)
            }
        }
        composer.q(false)
        composer.q(true)
        composer.V(-1101089118)
        if (device != null) {
            // The flags map device (dirty bits 25-27, shifted right by 24) to the first slot and
            // onDisconnect (dirty2 bits 1-3, shifted left by 3) to the second.
            CurrentDeviceCard(device, onDisconnect, composer, (dirty shr 24 and 0xe) or (dirty2 shl 3 and 0x70))
        }
        composer.q(false)
        // One body is chosen, checked in this order: missing permission, Bluetooth off, then the
        // device list. For example, with no permission and Bluetooth off, only the permission
        // banner appears.
        if (!hasPermission) {
            composer.V(-1101085656)
            // (dirty shr 12) and 0x380 moves onRequestPermission from bits 19-21 to bits 7-9, its
            // third-argument slot.
            InfoBanner("Izin Bluetooth diperlukan untuk melihat dongle.", "Beri izin", onRequestPermission, composer, (dirty shr 12 and 0x380) or 0x36)
            composer.q(false)
        } else if (!isBluetoothOn) {
            composer.V(-1101081701)
            InfoBanner("Bluetooth mati. Nyalakan Bluetooth lalu kembali ke sini.", null, null, composer, 438)
            composer.q(false)
        } else {
            composer.V(226357787)
            val revision = scan.revision
            composer.V(-1101074211)
            // entries() runs only when composer.e(revision) or composer.g(status) is true, or when
            // the slot holds I.l_2.a; otherwise the list stored earlier is used. Both checks run
            // because or does not short-circuit.
            val statusChanged = composer.g(status)
            val listInvalid = composer.e(revision) or statusChanged
            var rememberedList = composer.L()
            if (listInvalid || rememberedList == I.l_2.a) {
                rememberedList = entries()
                composer.f0(rememberedList)
            }
            val list = rememberedList as List<PairedDevice>
            composer.q(false)
            val busy: Boolean
            // busy is true while connecting or while scan.pendingPair is set; it is passed into
            // DeviceListContent.
            if (status != connecting && scan.pendingPair == null) {
                busy = false
            } else {
                busy = true
            }
            composer.V(-1101068962)
            // The empty-state banner needs no paired entries, no found devices and no running
            // scan. (dirty2 and 0x380) keeps onScan's slot in the third position, where InfoBanner
            // takes it.
            if (list.isEmpty() && scan.foundDevices.isEmpty() && !scan.scanning) {
                InfoBanner("Belum ada dongle yang di-pair. Nyalakan kunci kontak lalu cari perangkat.", "Cari", onScan, composer,
                    (dirty2 and 0x380) or 0x36)
            }
            composer.q(false)
            composer.V(-1101061289)
            val message = scan.message
            if (message != null) {
                val messageSize = a.a_2.K(15)
                val messageLineHeight = a.a_2.K(21)
                t1_2.b(message, null, AppColors.textSecondary(), messageSize, null, null, null, 0L, null, null, messageLineHeight, 0, false, 0, 0, null, null,
                    composer, 3072, 6, 130034)
            }
            composer.q(false)
            composer.V(-1101056940)
            // DeviceListContent is rebuilt when a slot test finds 4 in one of these slots:
            // onDismiss (dirty2 bits 13-15), onSelect (bits 22-24), savedAddress (bits 10-12),
            // device (bits 25-27) or onForget (bits 28-30). Scan (dirty2 bits 4-6) counts too, or
            // composer.i(scan) when bit 0x40 is set. composer.i(list) and composer.h(busy) also
            // count, and both calls run on every pass.
            val contentInvalid = (dirty2 and 0xe000 == 16384) or ((dirty and 0x1c00000 == 8388608) or (composer.i(list) or (dirty and 0x1c00 == 2048)
                or (dirty and 0xe000000 == 67108864) or composer.h(busy) or (dirty and 0x70000000 == 536870912))
                or ((dirty2 and 0x70 == 32) || (dirty2 and 0x40 != 0 && composer.i(scan))))
            var rememberedContent = composer.L()
            if (contentInvalid || rememberedContent == I.l_2.a) {
                rememberedContent = DeviceListContent(list, scan, savedAddress, device, busy, onForget, onSelect, onDismiss)
                composer.f0(rememberedContent)
            }
            val listContent = rememberedContent as (Any?) -> Unit
            composer.q(false)
            k1.i_2.a(null, null, null, false, null, null, null, false, listContent, composer, 0, 255)
            composer.q(false)
        }
        composer.q(true)
        composer.q(true)
    } else {
        composer.Q()
    }
    // The restart lambda calls ConnectionScreen again with changedBits or 1. Bit 0 fails the first
    // half of the skip test, so the rerun emits.
    val scope = composer.u()
    if (scope != null) {
        scope.d = { nextComposer, _ ->
            ConnectionScreen(state, client, entries, savedAddress, isBluetoothOn, hasPermission, onRequestPermission, onSelect, device, onForget, onDisconnect, scan, onScan, onStopScan, onDismiss, nextComposer as p_2, changedBits or 1, changedBits2)
        }
    }
}

fun createTempFontFile(context: Context): File? {
    val cacheDir = context.cacheDir ?: return null
    // Names embed process and thread ids, e.g. pid 1200 and tid 1201 give .font1200-1201-0, then
    // .font1200-1201-1 and so on.
    val prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-"
    // Up to 100 candidates are tried. createNewFile returns false for an existing name, and an
    // IOException also moves on to the next name. null is returned only after all 100 fail, or
    // earlier when cacheDir is null.
    for (i in 0 until 100) {
        val file = File(cacheDir, prefix + i)
        try {
            if (file.createNewFile()) {
                return file
            }
        } catch (e: IOException) {
            // try the next name
        }
    }
    return null
}

fun constraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
    // Checks run in order: width max against min, height max against min, then both minima
    // non-negative. For example, (0, 5, -1, 5) passes the first two and fails the third.
    if (maxWidth < minWidth) {
        throw IllegalArgumentException("maxWidth(" + maxWidth + ") must be >= than minWidth(" + minWidth + ")")
        throw NullPointerException()
    }
    if (maxHeight < minHeight) {
        throw IllegalArgumentException("maxHeight(" + maxHeight + ") must be >= than minHeight(" + minHeight + ")")
        throw NullPointerException()
    }
    if (!(minWidth >= 0 && minHeight >= 0)) {
        throw IllegalArgumentException("minWidth(" + minWidth + ") and minHeight(" + minHeight + ") must be >= 0")
        throw NullPointerException()
    }
    // Validated values go to packConstraints, which can still throw when the two sizes need more
    // than 31 bits together.
    return packConstraints(minWidth, maxWidth, minHeight, maxHeight)
}

fun textAfterSelection(value: H0.z_2, maxChars: Int): B0.g_2 {
    val text = value.a_3
    val selection = value.b
    // The end is clamped to the text length. With length 10, M_2.d(b) = 8 and maxChars 5, the
    // slice runs from 8 to 10.
    return text.subSequence(M_2.d(selection), Math.min(M_2.d(selection) + maxChars, value.a_3.a.length))
}

// Bits 2 and 8 of the mask replace the given maximum width and height with Int.MAX_VALUE
fun constraintsWithDefaults(maxWidth: Int, maxHeight: Int, defaultMask: Int): Long {
    // Both minima are 0. Mask 0 keeps the given maxima, and mask 10 (2 plus 8) makes both
    // unbounded.
    return constraints(0, if (defaultMask and 2 != 0) Int.MAX_VALUE else maxWidth, 0, if (defaultMask and 8 != 0) Int.MAX_VALUE else maxHeight)
}

fun textBeforeSelection(value: H0.z_2, maxChars: Int): B0.g_2 {
    val text = value.a_3
    val selection = value.b
    // The start is clamped at 0. With M_2.e(b) = 3 and maxChars 5, the slice runs from 0 to 3.
    return text.subSequence(Math.max(0, M_2.e(selection) - maxChars), M_2.e(selection))
}

fun DeviceItem(
    device: PairedDevice,
    isLastUsed: Boolean,
    isSaved: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    onConnect: () -> Unit,
    composer: p_2,
    changedBits: Int,
) {
    composer.X(-275179494)
    // Six slots fill bits 1-18: device, isLastUsed, isSaved, enabled, onClick and onConnect. The
    // skip test below needs 0x12493 to read 74898 (0x12492), so every slot must be 2 and bit 0
    // clear.
    var dirty = if (changedBits and 6 == 0) (if (composer.g(device)) 4 else 2) or changedBits else changedBits
    if (changedBits and 0x30 == 0) {
        dirty = dirty or if (composer.h(isLastUsed)) 32 else 16
    }
    if (changedBits and 0x180 == 0) {
        dirty = dirty or if (composer.h(isSaved)) 256 else 128
    }
    if (changedBits and 0xc00 == 0) {
        dirty = dirty or if (composer.h(enabled)) 2048 else 1024
    }
    if (changedBits and 0x6000 == 0) {
        dirty = dirty or if (composer.i(onClick)) 16384 else 8192
    }
    if (changedBits and 0x30000 == 0) {
        dirty = dirty or if (composer.i(onConnect)) 131072 else 65536
    }
    // Recompose unless every parameter is unchanged and the group may be skipped
    if (dirty and 0x12493 != 74898 || !composer.C()) {
        val companion = Modifier
        // The row gets onConnect only while enabled is true; otherwise null goes to
        // optionalClickable.
        val rowModifier = AppComponents.optionalClickable(androidx.compose.foundation.layout.c_2.f(androidx.compose.foundation.layout.c_2.e(companion,
            1.0f), 76f), if (enabled) onConnect else null)
        val centerVertically = Alignment.CenterVertically
        val rowPolicy = N_2.a(k_2.a, centerVertically, composer, 48)
        val rowKey = composer.P
        val rowLocals = composer.n()
        val rowMaterialized = U.a_2.d(composer, rowModifier)
        val nodeFactory = s0.j_2.b
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        val setMeasurePolicy = s0.j_2.e
        I.d_2.S(composer, setMeasurePolicy, rowPolicy)
        val setLocals = s0.j_2.d
        I.d_2.S(composer, setLocals, rowLocals)
        val setCompositeKey = s0.j_2.f
        if (composer.O || !Intrinsics.areEqual(composer.L(), rowKey)) {
            C.p_2.p(rowKey, composer, rowKey, setCompositeKey)
        }
        val setModifier = s0.j_2.c
        I.d_2.S(composer, setModifier, rowMaterialized)
        // The dot uses the accent colour for the last-used device and the outline colour for all
        // others.
        s.p_2.a(androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.l(companion, 12f).clip(CircleShape),
            if (isLastUsed) AppColors.accent() else AppColors.outline(), RectangleShape), composer, 0)
        val columnModifier = androidx.compose.foundation.layout.a_2.l(P_2.b(1.0f), 16f, 0.0f, 0.0f, 0.0f, 14)
        val columnPolicy = u_2.a(k_2.c, Alignment.Start, composer, 0)
        val columnKey = composer.P
        val columnLocals = composer.n()
        val columnMaterialized = U.a_2.d(composer, columnModifier)
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        I.d_2.S(composer, setMeasurePolicy, columnPolicy)
        I.d_2.S(composer, setLocals, columnLocals)
        if (composer.O || !Intrinsics.areEqual(composer.L(), columnKey)) {
            C.p_2.p(columnKey, composer, columnKey, setCompositeKey)
        }
        I.d_2.S(composer, setModifier, columnMaterialized)
        val nameSize = a.a_2.K(20)
        val semiBold = z_2.i
        val nameColor = AppColors.textPrimary()
        t1_2.b(device.name, null, nameColor, nameSize, null, semiBold, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, composer, 199680,
            3120, 120786)
        // isSaved wins over isLastUsed: a saved, last-used device shows " · tersimpan", and a
        // device that is neither gets no suffix after its address.
        val suffix = if (isSaved) " \u00b7 tersimpan" else if (isLastUsed) " \u00b7 terakhir dipakai" else ""
        val subtitle = device.address + suffix
        val detailStyle = AppTextStyles.detail
        val subtitleSize = a.a_2.K(14)
        t1_2.b(subtitle, null, AppColors.textMuted(), subtitleSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, detailStyle, composer, 3072,
            0, 65522)
        composer.q(true)
        composer.V(-670693969)
        // The action button is left out for saved devices. The flags move onClick (bits 13-15) to
        // the first slot and enabled (bits 10-12) to the third.
        if (!isSaved) {
            B0_2.g(onClick, null, enabled, null, null, null, null, null, null, ConnectionButtonContents.deviceAction, composer,
                (dirty shr 12 and 0xe) or 0x30000000 or (dirty shr 3 and 0x380), 506)
        }
        composer.q(false)
        val connectSize = a.a_2.K(18)
        // The "Sambung" label is drawn for every device, saved or not.
        t1_2.b("Sambung", null, AppColors.accent(), connectSize, null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
            199686, 0, 131026)
        composer.q(true)
    } else {
        composer.Q()
    }
    val scope = composer.u()
    // The restart lambda reruns DeviceItem with bit 0 set, which fails the skip test.
    if (scope != null) {
        scope.d = { nextComposer, _ ->
            DeviceItem(device, isLastUsed, isSaved, enabled, onClick, onConnect, nextComposer as p_2, changedBits or 1)
        }
    }
}

// Maps ACTION_DOWN to 2, ACTION_UP to 1 and any other action to 0
fun keyEventType(event: KeyEvent): Int {
    val action = event.action
    val type: Int
    if (action != 0) {
        if (action != 1) {
            type = 0
        } else {
            type = 1
        }
    } else {
        type = 2
    }
    return type
}

@Composable
fun PairCard(
    device: PairedDevice,
    isPaired: Boolean,
    showAutoConnect: Boolean,
    onClick: () -> Unit
) {
    // The row is clickable only while showAutoConnect is true; otherwise null is passed to
    // optionalClickable.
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
        Column(Modifier.weight(1f).padding(start = 16.dp)) {
            Text(device.name, color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis, maxLines = 1)
            Text(device.address, color = TextSecondary, fontSize = 14.sp, style = MonoStyle)
        }
        // isPaired swaps the "Pair & sambung" label for a progress indicator.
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
    // Both dialog flags are held in remember, so they start false again whenever FuelStats
    // re-enters the composition.
    var showResetDialog by remember { mutableStateOf(false) }
    var fuelCalibrationMenuOpen by remember { mutableStateOf(false) }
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
            // A null fuelSource leaves the label as plain "RATA-RATA BBM", while MAF turns it into
            // "RATA-RATA BBM · DARI MAF".
            val source = trip?.fuelSource?.let { src ->
                " · " + when (src) {
                    FuelSource.ECU -> "DARI ECU"
                    FuelSource.MAF -> "DARI MAF"
                    FuelSource.VE_MAP -> "ESTIMASI"
                }
            } ?: ""
            Text("RATA-RATA BBM$source", color = TextTertiary, style = LabelStyle)
            Row(verticalAlignment = Alignment.Bottom) {
                // formatDecimal shows "--.-" for every figure when trip is null.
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
    // The calibration dialog stays while the flag is set; its trailing lambda clears the flag to
    // close it.
    if (fuelCalibrationMenuOpen) {
        NumericInputField(trip, onCalibrateDistance, onCalibrateFuel) { fuelCalibrationMenuOpen = false }
    }
    if (showResetDialog) {
        // Confirming calls onReset before closing; dismissing or pressing "Batal" only closes.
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

    // remember has no key here, so the chosen tab is kept when tabs changes. It starts at the
    // first entry of whichever list was in use on the first composition.
    val screen = remember { mutableStateOf(tabs.first()) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 28.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        val selected = screen.value
        // Without sensor data, a remembered no-op lambda serves as onStop.
        val onStop = sensorData?.onStop ?: remember { {} }
        // The lambda only writes screen.value, which selects the when branch below.
        val onTabSelected = remember(viewState, onRefresh) {
            { tab: Tab -> screen.value = tab }
        }
        // Connected means a connection exists and its address equals viewState.address.
        val isConnected = connection != null && connection.address == viewState.address
        // The toggle repeats the address test at click time: it disconnects on a match and
        // otherwise calls onConnect(viewState).
        val onToggleConnection = remember(viewState, connection, onDisconnect, onConnect) {
            {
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
            // Dispatch is by ordinal: 0 is the sensor list, 1 the profile and connection details,
            // 2 the trip summary and 3 the trouble codes. Ordinals 0 and 2 draw nothing when
            // sensorData is null.
            when (screen.value.ordinal) {
                0 -> {
                    if (sensorData != null) {
                        SensorList(viewState, sensorData.vehicle, sensorData.readings, sensorData.onReadingAction)
                    }
                }
                1 -> {
                    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        // The profile section shows when the profile has a protocol or
                        // LinkStatus.isOnline(status) is true.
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
    // The card tint is the summary's severity colour at 10% alpha; the value text uses the full
    // colour.
    val base = severityColor(summary.severity)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(base.copy(alpha = 0.1f))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        SeverityBadge(summary.severity)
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
        // The button needs both actionText and onAction; with either one null, the label fills the
        // row alone.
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
    // Each half is unpacked with Float.fromBits and interpolated on its own. For example, a = (0,
    // 0), b = (10, 20) and t = 0.5 give (5, 10).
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
    // The low half is masked with 0xFFFFFFFF so a negative float's sign-extended bits cannot
    // overwrite the high half.
    return (hi.toRawBits().toLong() shl 32) or (lo.toRawBits().toLong() and 0xFFFFFFFFL)
}

/** Maps the content behind [uri] read-only into memory; returns null if it can't be read. */
fun mmap(context: Context, uri: Uri): MappedByteBuffer? {
    val contentResolver = context.contentResolver
    return try {
        // use closes the descriptor and the stream on every exit; a MappedByteBuffer stays valid
        // after its channel is closed.
        contentResolver.openFileDescriptor(uri, "r", null).use { descriptor ->
            if (descriptor == null) return null
            FileInputStream(descriptor.fileDescriptor).use { stream ->
                val channel = stream.channel
                val size = channel.size()
                // The whole content is mapped read-only, from 0 to channel.size().
                channel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
            }
        }
    } catch (e: IOException) {
        // An IOException, including FileNotFoundException from openFileDescriptor, yields null.
        null
    }
}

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
    onAutoConnectChange: (PairedDevice) -> Unit,
    onForgetDevice: () -> Unit,
    scanState: ScanState,
    onStartScan: () -> Unit,
    onStopScan: () -> Unit,
    onDeviceSelected: (String) -> Unit,
    options: DashboardOptions
) {
    // Only ConnState.CONNECTED shows ConnectedScreen; every other value shows ConnectionScreen.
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
 * null gives "--.-" whatever decimals is. Otherwise the pattern is built per call, e.g. decimals 2
 * makes "%.2f" and 3.14159 prints as 3.14 with the default locale's separator.
 */
fun Double?.formatDecimal(decimals: Int): String = this?.let {
    String.format("%.${decimals}f", it)
} ?: "--.-"

// Packs two floats into one Long: the first in the high 32 bits, the second in the low 32 bits.
fun packFloats(first: Float, second: Float): Long {
    val high = first.toRawBits().toLong()
    // The mask drops the sign extension of the second float; without it, a negative second value
    // would fill the high half with ones.
    return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
}

// Shifts all bounds by the given amounts, clamping at zero and leaving unbounded maxima unbounded.
fun offsetConstraints(horizontal: Int, vertical: Int, constraints: Constraints): Constraints {
    // Minima are shifted and floored at 0, e.g. minWidth 10 with horizontal -16 becomes 0.
    var minWidth = constraints.minWidth + horizontal
    if (minWidth < 0) {
        minWidth = 0
    }
    var maxWidth = constraints.maxWidth
    // An unbounded maximum (Int.MAX_VALUE) stays unbounded. Any other maximum is shifted and
    // floored at 0, e.g. 100 with -30 becomes 70.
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
        // The button content comes from SavedDeviceContent.button, and onClick is the row's only
        // action.
        TextButton(onClick = onClick, content = SavedDeviceContent.button)
    }
}

/**
 * Both offsets default to 0, so offsetBy(vertical = -8) moves only the height bounds.
 */
fun Constraints.offsetBy(horizontal: Int = 0, vertical: Int = 0): Constraints =
    offsetConstraints(horizontal, vertical, this)

@Composable
fun SensorGrid(state: ObdState, ecu: ObdClient) {
    // Only sensors that already have a reading are shown.
    val sensors = ecu.sensors.filter { state.sensorValues[it.id] != null }
    val extras = state.otherValues.toList()
    // remember compares keys with equals, so a freshly filtered list with the same elements keeps
    // the remembered grid content.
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
        // uppercase() uses the invariant locale, not the device locale.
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
    val compositeKey = currentCompositeKeyHash
    // The saved-state key is the composite key hash in base 36, e.g. 1295 becomes "zz".
    val finalKey = compositeKey.toString(36)
    @Suppress("UNCHECKED_CAST")
    saver as Saver<T, Any>
    val registry = LocalSaveableStateRegistry.current
    // The holder is created once. A value restored through saver for finalKey wins; otherwise
    // init() supplies the first value.
    val holder = remember {
        val restored = registry?.consumeRestored(finalKey)?.let { saver.restore(it) }
        val initialValue = restored ?: init()
        SaveableHolder(saver, registry, finalKey, initialValue, inputs)
    }
    // The held value is reused only while the inputs stay the same.
    val value = (if (inputs.contentEquals(holder.inputs)) holder.value else null) ?: init()
    // SideEffect runs after the composition is applied, so the holder takes the new value, key and
    // inputs only from a committed pass.
    SideEffect {
        holder.update(saver, registry, finalKey, value, inputs)
    }
    return value
}

fun showObdDeviceCard(
    state: ObdState, client: ObdClient, devices: List<ObdDevice>, selected: ObdDevice,
    onClick: () -> Unit, onSelect: (ObdDevice) -> Unit, onDisconnect: () -> Unit,
    saved: Boolean, onSave: () -> Unit, composer: p_2, changed: Int,
) {
    composer.X(86030461)
    // Catat parameter yang berubah (3 bit per parameter) agar rekomposisi bisa dilewati.
    var dirty = if ((changed and 6) == 0) (if (composer.i(state)) 4 else 2) or changed else changed
    // Nine slots fill bits 1-27: state, client, devices, selected, onClick, onSelect,
    // onDisconnect, saved and onSave. The skip test needs 0x2492493 to read 38347922 (0x2492492),
    // i.e. every slot at 2 and bit 0 clear.
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (if ((changed and 0x40) == 0) composer.g(client) else composer.i(client)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.i(devices)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.g(selected)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.i(onClick)) 16384 else 8192)
    }
    if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composer.i(onSelect)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer.i(onDisconnect)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composer.h(saved)) 8388608 else 4194304)
    }
    val flags = if ((changed and 0x6000000) == 0) dirty or (if (composer.i(onSave)) 67108864 else 33554432) else dirty
    if ((flags and 0x2492493) != 38347922 || !composer.C()) {
        val centerVertically = Alignment.CenterVertically
        val modifier = Modifier
        val rowPolicy = N_2.a(k_2.a, centerVertically, composer, 48)
        val rowKeyHash = composer.P
        val rowLocals = composer.n()
        val rowModifier = U.a_2.d(composer, modifier)
        val nodeFactory = s0.j_2.b
        // Sisipkan node: policy, locals, key hash, lalu modifier.
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        val setPolicy = s0.j_2.e
        I.d_2.S(composer, setPolicy, rowPolicy)
        val setLocals = s0.j_2.d
        I.d_2.S(composer, setLocals, rowLocals)
        val setKeyHash = s0.j_2.f
        if (composer.O || !Intrinsics.areEqual(composer.L(), rowKeyHash)) {
            C.p_2.p(rowKeyHash, composer, rowKeyHash, setKeyHash)
        }
        val setModifier = s0.j_2.c
        I.d_2.S(composer, setModifier, rowModifier)
        val rowScope = P_2.a
        val dotModifier = androidx.compose.foundation.layout.c_2.l(modifier, 8f).clip(CircleShape)
        val dotColor = Palette.statusDot
        val rectangleShape = RectangleShape
        s.p_2.a(androidx.compose.foundation.a_2.b(dotModifier, dotColor, rectangleShape), composer, 0)
        val weighted = rowScope.a(1.0f, false)
        val gap = 10f
        val infoModifier = Clicks.tappable(
            androidx.compose.foundation.layout.a_2.l(weighted, gap, 0.0f, 0.0f, 0.0f, 14), onClick
        )
        val columnPolicy = u_2.a(k_2.c, Alignment.Start, composer, 0)
        val columnKeyHash = composer.P
        val columnLocals = composer.n()
        val columnModifier = U.a_2.d(composer, infoModifier)
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        I.d_2.S(composer, setPolicy, columnPolicy)
        I.d_2.S(composer, setLocals, columnLocals)
        if (composer.O || !Intrinsics.areEqual(composer.L(), columnKeyHash)) {
            C.p_2.p(columnKeyHash, composer, columnKeyHash, setKeyHash)
        }
        I.d_2.S(composer, setModifier, columnModifier)
        // A null deviceName shows "OBD2".
        val title = state.deviceName ?: "OBD2"
        t1_2.b(
            title, null, Palette.textPrimary(), a.a_2.K(18), null, z_2.i, null, 0L, null, null, 0L, 0, false, 1, 0,
            null, null, composer, 199680, 3072, 122834
        )
        // Null parts are dropped before joining with " · ". The ECU part needs a non-blank ecuId
        // and is prefixed by client.label. The rate has one decimal in the default locale, and
        // timing is added when non-null. For example, a blank ecuId, rate 4.0 and null timing give
        // "4.0 Hz".
        val detail = listOfNotNull(
            state.ecuId?.takeIf { it.isNotBlank() }?.let { "${client.label} $it" },
            "%.1f Hz".format(state.rateHz),
            state.timing,
        ).joinToString(" · ")
        t1_2.b(
            detail, null, Palette.textSecondary(), a.a_2.K(14), null, null, null, 0L, null, null, 0L, 2, false, 1, 0,
            null, TextStyles.detail, composer, 3072, 3120, 55282
        )
        composer.q(true)
        s.c_2.b(composer, P_2.b(1.0f))

        val segmentRadius = 18f
        val segmentBackground = androidx.compose.foundation.a_2.b(
            modifier.clip(RoundedCornerShape(segmentRadius.dp)), Palette.panelBackground(), rectangleShape
        )
        val segmentSpacing = 4f
        val segmentModifier = androidx.compose.foundation.layout.a_2.h(segmentBackground, segmentSpacing)
        val segmentPolicy = N_2.a(k_2.g(segmentSpacing), Alignment.Top, composer, 6)
        val segmentKeyHash = composer.P
        val segmentLocals = composer.n()
        val segmentNodeModifier = U.a_2.d(composer, segmentModifier)
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        I.d_2.S(composer, setPolicy, segmentPolicy)
        I.d_2.S(composer, setLocals, segmentLocals)
        if (composer.O || !Intrinsics.areEqual(composer.L(), segmentKeyHash)) {
            C.p_2.p(segmentKeyHash, composer, segmentKeyHash, setKeyHash)
        }
        I.d_2.S(composer, setModifier, segmentNodeModifier)
        composer.V(1037055080)
        for (device in devices) {
            // Selection uses identity (===), so only the very instance passed as selected is
            // highlighted.
            val on = device === selected
            val chipRadius = 14f
            val chipBackground = androidx.compose.foundation.a_2.b(
                modifier.clip(RoundedCornerShape(chipRadius.dp)),
                if (on) Palette.selectedBackground() else b0.u_2.f, rectangleShape
            )
            composer.V(-337238297)
            // (flags and 0x70000) == 131072 holds when onSelect's slot (bits 16-18) is 4. That, a
            // true composer.g(device) or an empty slot stores a new BoundCallback.
            val invalid = ((flags and 0x70000) == 131072) or composer.g(device)
            var onDeviceClick = composer.L()
            if (invalid || onDeviceClick === I.l_2.a) {
                onDeviceClick = BoundCallback(onSelect, 12, device)
                composer.f0(onDeviceClick)
            }
            val onDeviceTap = onDeviceClick as () -> Unit
            composer.q(false)
            val chipModifier = androidx.compose.foundation.layout.a_2.i(
                Clicks.tappable(chipBackground, onDeviceTap), 20f, chipRadius
            )
            val chipPolicy = s.p_2.e(Alignment.TopStart, false)
            val chipKeyHash = composer.P
            val chipLocals = composer.n()
            val chipNodeModifier = U.a_2.d(composer, chipModifier)
            val chipFactory = s0.j_2.b
            composer.Z()
            if (composer.O) {
                composer.m(chipFactory)
            } else {
                composer.i0()
            }
            I.d_2.S(composer, s0.j_2.e, chipPolicy)
            I.d_2.S(composer, s0.j_2.d, chipLocals)
            val chipSetKeyHash = s0.j_2.f
            if (composer.O || !Intrinsics.areEqual(composer.L(), chipKeyHash)) {
                C.p_2.p(chipKeyHash, composer, chipKeyHash, chipSetKeyHash)
            }
            I.d_2.S(composer, s0.j_2.c, chipNodeModifier)
            t1_2.b(
                device.displayName, null, if (on) Palette.accent() else Palette.textMuted(), a.a_2.K(17), null, z_2.i,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026
            )
            composer.q(true)
        }
        composer.q(false)
        composer.q(true)

        s.c_2.b(composer, androidx.compose.foundation.layout.c_2.o(modifier, gap))

        val buttonRadius = 14f
        val saveModifier = androidx.compose.foundation.layout.a_2.i(
            Clicks.tappable(
                androidx.compose.foundation.a_2.b(
                    modifier.clip(RoundedCornerShape(buttonRadius.dp)),
                    if (saved) Palette.selectedBackground() else Palette.panelBackground(), rectangleShape
                ), onSave
            ),
            segmentRadius, buttonRadius
        )
        val savePolicy = s.p_2.e(Alignment.TopStart, false)
        val saveKeyHash = composer.P
        val saveLocals = composer.n()
        val saveNodeModifier = U.a_2.d(composer, saveModifier)
        val buttonFactory = s0.j_2.b
        composer.Z()
        if (composer.O) {
            composer.m(buttonFactory)
        } else {
            composer.i0()
        }
        val buttonSetPolicy = s0.j_2.e
        I.d_2.S(composer, buttonSetPolicy, savePolicy)
        val buttonSetLocals = s0.j_2.d
        I.d_2.S(composer, buttonSetLocals, saveLocals)
        val buttonSetKeyHash = s0.j_2.f
        if (composer.O || !Intrinsics.areEqual(composer.L(), saveKeyHash)) {
            C.p_2.p(saveKeyHash, composer, saveKeyHash, buttonSetKeyHash)
        }
        val buttonSetModifier = s0.j_2.c
        I.d_2.S(composer, buttonSetModifier, saveNodeModifier)
        // saved switches both the text ("Tersimpan" or "Simpan") and its colour.
        t1_2.b(
            if (saved) "Tersimpan" else "Simpan", null, if (saved) Palette.accent() else Palette.textMuted(),
            a.a_2.K(17), null, z_2.i, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026
        )
        composer.q(true)

        s.c_2.b(composer, androidx.compose.foundation.layout.c_2.o(modifier, gap))

        val danger = Palette.danger
        val disconnectModifier = androidx.compose.foundation.layout.a_2.i(
            Clicks.tappable(
                androidx.compose.foundation.a_2.b(
                    modifier.clip(RoundedCornerShape(buttonRadius.dp)), b0.u_2.b(0.12f, danger), rectangleShape
                ), onDisconnect
            ),
            buttonRadius, 12f
        )
        val disconnectPolicy = s.p_2.e(Alignment.Center, false)
        val disconnectKeyHash = composer.P
        val disconnectLocals = composer.n()
        val disconnectNodeModifier = U.a_2.d(composer, disconnectModifier)
        composer.Z()
        if (composer.O) {
            composer.m(buttonFactory)
        } else {
            composer.i0()
        }
        I.d_2.S(composer, buttonSetPolicy, disconnectPolicy)
        I.d_2.S(composer, buttonSetLocals, disconnectLocals)
        if (composer.O || !Intrinsics.areEqual(composer.L(), disconnectKeyHash)) {
            C.p_2.p(disconnectKeyHash, composer, disconnectKeyHash, buttonSetKeyHash)
        }
        I.d_2.S(composer, buttonSetModifier, disconnectNodeModifier)
        F.c0_2.a(
            AppIcons.disconnect, "Putuskan", androidx.compose.foundation.layout.c_2.l(modifier, 26f), danger,
            composer, 432, 0
        )
        composer.q(true)
        composer.q(true)
    } else {
        composer.Q()
    }
    val scope = composer.u()
    if (scope != null) {
        // The restart object holds the caller's original changed value.
        scope.d = ObdDeviceCardRestart(
            state, client, devices, selected, onClick, onSelect, onDisconnect, saved, onSave, changed
        )
    }
}

fun packRoundedSize(size: Long): Long {
    // Math.round rounds each float dimension half up to an Int. For example, 10.5 by 3.4 gives
    // width 11 in the high half and height 3 in the low half.
    val w = Math.round(Size(size).width)
    val h = Math.round(Size(size).height)
    return (w.toLong() shl 32) or (h.toLong() and 0xFFFFFFFFL)
}

/**
 * Banner mode trial: sisa hari, sisa waktu OBD hari ini (bila diketahui)
 * dan tombol aktivasi.
 */
fun showTrialBanner(remainingDays: Int, remainingMs: Long?, onActivate: () -> Unit, composer: p_2, changed: Int) {
    composer.X(-304521379)
    // Slots are remainingDays in bits 1-3 (compared through composer.e), remainingMs in bits 4-6
    // and onActivate in bits 7-9; 0x93 against 146 is the skip test.
    var dirty = if ((changed and 6) == 0) (if (composer.e(remainingDays)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.g(remainingMs)) 32 else 16)
    }
    val flags = if ((changed and 0x180) == 0) dirty or (if (composer.i(onActivate)) 256 else 128) else dirty
    if ((flags and 0x93) == 146 && composer.C()) {
        composer.Q()
    } else {
        // The whole full-width banner is tappable and calls onActivate.
        val bannerModifier = androidx.compose.foundation.layout.a_2.i(
            Clicks.tappable(
                androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.c_2.e(Modifier, 1.0f), Palette.bannerBackground(), RectangleShape
                ), onActivate
            ),
            20f, 8f
        )
        val centerVertically = Alignment.CenterVertically
        val rowPolicy = N_2.a(k_2.a, centerVertically, composer, 48)
        val rowKeyHash = composer.P
        val rowLocals = composer.n()
        val rowModifier = U.a_2.d(composer, bannerModifier)
        val nodeFactory = s0.j_2.b
        composer.Z()
        if (composer.O) {
            composer.m(nodeFactory)
        } else {
            composer.i0()
        }
        I.d_2.S(composer, s0.j_2.e, rowPolicy)
        I.d_2.S(composer, s0.j_2.d, rowLocals)
        val setKeyHash = s0.j_2.f
        if (composer.O || !Intrinsics.areEqual(composer.L(), rowKeyHash)) {
            C.p_2.p(rowKeyHash, composer, rowKeyHash, setKeyHash)
        }
        I.d_2.S(composer, s0.j_2.c, rowModifier)
        val sisaOBD = remainingMs?.let {
            // Dibulatkan ke atas per menit.
            val menit = (it + 59_999) / 60_000
            // Minutes round up: 61,000 ms gives 2 and 1 ms gives 1. A value of 0 or below shows
            // the "habis" text, and a null remainingMs adds no suffix.
            if (it <= 0) " · OBD hari ini habis" else " · OBD sisa $menit menit hari ini"
        } ?: ""
        t1_2.b(
            "Mode trial: sisa $remainingDays hari$sisaOBD", P_2.b(1.0f), Palette.bannerText, a.a_2.K(16),
            null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, null, composer, 3072, 3072, 122864
        )
        t1_2.b(
            "Aktifkan", null, Palette.accent(), a.a_2.K(16), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 3078, 0, 131058
        )
        composer.q(true)
    }
    val scope = composer.u()
    if (scope != null) {
        scope.d = TrialBannerRestart(remainingDays, remainingMs, onActivate, changed)
    }
}

/** Terapkan variasi font `settings` ke `typeface` lewat Paint per-thread; tanpa variasi typeface dikembalikan apa adanya. */
fun applyFontVariations(
    typeface: Typeface?,
    settings: y_2,
    context: Context,
): Typeface? {
    // A null typeface stays null, and an empty settings list returns the input unchanged without
    // touching the scratch Paint.
    if (typeface == null) return null
    if (settings.a.isEmpty()) return typeface

    val scratchPaints = G0.I_2.a
    // The scratch Paint is made on first use and stored back into G0.I_2.a, so later calls reuse
    // it.
    val scratch = scratchPaints.get() ?: Paint().also { scratchPaints.set(it) }
    scratch.typeface = typeface
    val density = Density(context)
    // Settings are joined with the default ", " separator after G0.H_2(0, density) maps each one.
    // Paint then derives the varied typeface that is returned.
    scratch.setFontVariationSettings(settings.a.joinToString(transform = G0.H_2(0, density)))
    return scratch.typeface
}

/**
 * Below API 31 the check is skipped and true is returned; from 31 on, the runtime
 * BLUETOOTH_CONNECT grant decides.
 */
fun hasBluetoothConnectPermission(context: Context): Boolean = Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(context,
    "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED

// Banner row showing the current update status with an optional "later" and an action button.
@Suppress("UNCHECKED_CAST")
fun showUpdateStatusDialog(status: UpdateStatus, onDismiss: UpdateController, composer: p_2, changed: Int) {
  composer.X(167816421)
  var dirty: Int = if ((changed and 6) == 0) (if (composer.i(status)) 4 else 2) or changed else changed
  if ((changed and 0x30) == 0) {
    dirty = dirty or if (composer.i(onDismiss)) 32 else 16
  }
  // Two slots, status and onDismiss; 0x13 against 18 needs both at 2 and bit 0 clear.
  if ((dirty and 0x13) == 18 && composer.C()) {
    composer.Q()
  } else {
    // UpdateIdle emits nothing: the restart lambda is stored and the function returns before any
    // node is built.
    if (status == UpdateIdle) {
      val idleScope: s0_2? = composer.u()
      if (idleScope != null) {
        idleScope.d = { c: Any?, _: Any? -> showUpdateStatusDialog(status, onDismiss, c as p_2, changed or 1) }
      }
      return
    }
    // The "Nanti" link appears for UpdateAvailable and UpdateFailed only.
    val standalone: Boolean = status is UpdateAvailable
    // Each status gives a message and an optional action label. Downloading has no action, so with
    // progress 40 only a message ending in "40%" is shown.
    val labels: Pair<String, String?> = when (status) {
      is UpdateAvailable -> Pair("Versi baru " + status.version + " tersedia", "Update")
      is UpdateDownloading -> Pair("Mengunduh versi " + status.version + "\u2026 " + status.progress + "%", null)
      is UpdateReadyToInstall -> {
        // When needsInstallPermission is set, the message asks for the install permission instead
        // of naming the version.
        val text = if (status.needsInstallPermission) "Izinkan \"instal aplikasi tidak dikenal\" untuk DashCAN, lalu kembali" else "Versi " + status.version + " siap dipasang"
        Pair(text, "Pasang")
      }
      is UpdateFailed -> Pair("Update gagal: " + status.message, "Coba lagi")
      else -> throw NoWhenBranchMatchedException()
    }
    val msg: String = labels.first
    val primary: String? = labels.second
    val base = Modifier
    val box: Modifier = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.e(base, 1.0f), AppColors.surface(),
        RectangleShape)
    val spacing = 20f
    val padded: Modifier = androidx.compose.foundation.layout.a_2.i(box, spacing, 8f)
    val verticalAlignment: Alignment.Vertical = Alignment.CenterVertically
    val rowPolicy: O_2 = N_2.a(k_2.g(spacing), verticalAlignment, composer, 54)
    val keyHash: Int = composer.P
    val locals: n0_2 = composer.n()
    val modifier: Modifier = U.a_2.d(composer, padded)
    val factory = s0.j_2.b
    composer.Z()
    if (composer.O) {
      composer.m(factory)
    } else {
      composer.i0()
    }
    I.d_2.S(composer, s0.j_2.e, rowPolicy)
    I.d_2.S(composer, s0.j_2.d, locals)
    val setHash = s0.j_2.f
    if (composer.O || composer.L() != keyHash) {
      C.p_2.p(keyHash, composer, keyHash, setHash)
    }
    I.d_2.S(composer, s0.j_2.c, modifier)
    val textColor: Long = AppColors.textPrimary()
    val textSize: Long = a.a_2.K(16)
    t1_2.b(msg, P_2.b(1.0f), textColor, textSize, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, null, composer, 3072,
        3072, 122864)
    composer.V(462406197)
    val pending: Any = I.l_2.a
    if (standalone || status is UpdateFailed) {
      val laterColor: Long = AppColors.textSecondary()
      val laterSize: Long = a.a_2.K(16)
      composer.V(462411875)
      // The "Nanti" lambda is rebuilt only when composer.i(onDismiss) is true or the slot holds
      // I.l_2.a; it calls onDismiss.dismiss().
      val dismissChanged: Boolean = composer.i(onDismiss)
      var onLater: Any? = composer.L()
      if (dismissChanged || onLater === pending) {
        val created: () -> Unit = { onDismiss.dismiss() }
        onLater = created
        composer.f0(created)
      }
      val onLaterClick = onLater as () -> Unit
      composer.q(false)
      t1_2.b("Nanti", androidx.compose.foundation.layout.a_2.j(ClickModifiers.clickable(base, onLaterClick), 0.0f, 6f, 1), laterColor, laterSize, null,
          null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131056)
    }
    composer.q(false)
    composer.V(462414153)
    if (primary != null) {
      val actionColor: Long = AppColors.accent()
      val activeTextSize: Long = a.a_2.K(16)
      composer.V(-1100355039)
      // Both checks run, since or does not short-circuit. The action lambda calls
      // onDismiss.onAction with the status captured when it was built.
      val token: Boolean = composer.i(status) or composer.i(onDismiss)
      var onAction: Any? = composer.L()
      if (token || onAction === pending) {
        val created: () -> Unit = { onDismiss.onAction(status) }
        onAction = created
        composer.f0(created)
      }
      val onActionClick = onAction as () -> Unit
      composer.q(false)
      t1_2.b(primary, androidx.compose.foundation.layout.a_2.j(ClickModifiers.clickable(base, onActionClick), 0.0f, 6f, 1), actionColor, activeTextSize, null, null,
          null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131056)
    }
    composer.q(false)
    composer.q(true)
  }
  val scope: s0_2? = composer.u()
  if (scope != null) {
    // Bit 0 in the rerun's changed fails the skip test.
    scope.d = { c: Any?, _: Any? -> showUpdateStatusDialog(status, onDismiss, c as p_2, changed or 1) }
  }
}

fun pushIntArgument(operations: J.D_2, index: Int, value: Int) {
  // Each argument index owns bit 1 shl index in g, e.g. index 2 uses 4; a second push to the same
  // index passes a message to I.d_2.U.
  val mask: Int = 1 shl index
  val pushed: Int = operations.g
  if ((pushed and mask) != 0) {
    I.d_2.U("Already pushed argument " + operations.u0().b(index))
  }
  operations.g = mask or pushed
  // The value is written to c at d - u0().a_3 + index.
  operations.c[operations.d - operations.u0().a_3 + index] = value
}

fun pushObjectArgument(operations: J.D_2, index: Int, value: Any?) {
  // Object arguments use the same scheme, with h for the bits and e at f - u0().b + index for the
  // value.
  val mask: Int = 1 shl index
  val pushed: Int = operations.h
  if ((pushed and mask) != 0) {
    I.d_2.U("Already pushed argument " + operations.u0().c(index))
  }
  operations.h = mask or pushed
  operations.e[operations.f - operations.u0().b + index] = value
}

fun maxSizeConstraintMask(maxSize: Int): Int {
  val mask: Int
  // Thresholds match bitWidthForSize. For example, maxSize 100 gives 262142, 70,000 gives 8190,
  // and 262,143 or more throws.
  if (maxSize < 8191) {
    mask = 262142
  } else if (maxSize < 32767) {
    mask = 65534
  } else if (maxSize < 65535) {
    mask = 32766
  } else {
    if (maxSize >= 262143) {
      throw IllegalArgumentException("Can't represent a size of $maxSize in Constraints");
    }

    mask = 8190
  }

  return mask;
}

fun getRenderItemState(state: c0_2): RenderItem? {
  return state.value as RenderItem?;
}

fun bitWidthForSize(maxSize: Int): Int {
  val bits: Int
  // Returns 13, 15, 16 or 18 by size, e.g. 8190 gives 13 and 8191 gives 15. Sizes of 262,143 or
  // more give 255, which fails packConstraints' 31-bit sum check.
  if (maxSize < 8191) {
    bits = 13
  } else {
    bits = if (maxSize < 32767) 15 else (if (maxSize < 65535) 16 else (if (maxSize < 262143) 18 else 255))
  }

  return bits;
}

fun colorForSeverity(severity: Severity): Long {
  // Maps severity ordinals 0 to 4 onto the ok, secondary text, accent, warning and critical
  // colours.
  return when (severity.ordinal) {
    0 -> AppColors.ok
    1 -> AppColors.textSecondary()
    2 -> AppColors.accent()
    3 -> AppColors.warning
    4 -> AppColors.critical
    else -> throw NoWhenBranchMatchedException()
  }
}

fun getBoundaryState(state: c0_2): Boundary? {
  return state.value as Boundary?;
}

fun checkIndex(index: Int, size: Int) {
  // Valid indices run from 0 to size - 1, so size 0 rejects every index.
  if (index < 0 || index >= size) {
    throw IndexOutOfBoundsException("index: $index, size: $size");
  }
}

fun formatHealthDto(dto: HuHealthDto): String {
  // Each list is joined with commas and the three parts with "|". Empty lists leave empty
  // sections, so a status with no items or extras ends in "||".
  val items: String = dto.items.joinToString(",") { it.toString() }
  val extras: String = dto.extras.joinToString(",") { it.toString() }
  return "${dto.status}|$items|$extras";
}

fun clearState(state: c0_2) {
  // Replaces the held value with the ClearedState object.
  state.value = ClearedState
}

fun throwIfNull(value: Any?, message: String?) {
  // Throws only for null, and message may itself be null.
  if (value == null) {
    throw NullPointerException(message)
  }
}

fun overflowToString(value: Int): String {
  // 1 gives Clip, 2 Ellipsis, 3 Visible, and anything else Invalid.
  return if (overflowEquals(value, 1)) "Clip" else if (overflowEquals(value, 2)) "Ellipsis" else if (overflowEquals(value, 3)) "Visible" else "Invalid"
}

fun getPartListState(state: c0_2): List<*>? {
  return state.value as List<*>?;
}

fun checkPositionIndex(index: Int, size: Int) {
  // Unlike checkIndex, index == size is allowed, e.g. index 3 with size 3.
  if (index < 0 || index > size) {
    throw IndexOutOfBoundsException("index: $index, size: $size");
  }
}

fun getSpanListState(state: c0_2): List<*>? {
  return state.value as List<*>?;
}

fun checkFromToRange(fromIndex: Int, toIndex: Int, size: Int) {
  // Bounds are checked before order. (-1, 2, 5) throws IndexOutOfBoundsException, while (6, 2, 5)
  // passes the bounds test and throws IllegalArgumentException.
  if (fromIndex >= 0 && toIndex <= size) {
    if (fromIndex <= toIndex) {
      return;
    }

    throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex");
  } else {
    throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size");
  }
}

fun getBooleanState(state: c0_2): Boolean {
  // A null value makes this cast throw; only a stored Boolean passes.
  return state.value as Boolean;
}

fun checkSizeAndStep(size: Int, step: Int) {
  if (size <= 0 || step <= 0) {
    val message: String;
    // (0, 0) names only size because size equals step, and (-1, -1) gets that same text; (0, 1)
    // names both values.
    if (size == step) {
      message = "size $size must be greater than zero.";
    } else {
      message = "Both size $size and step $step must be greater than zero.";
    }

    throw IllegalArgumentException(message);
  }
}

fun closeQuietly(closeable: Closeable?) {
  if (closeable != null) {
    // Only IOException from close is swallowed; other exceptions still propagate.
    try {
      closeable.close()
    } catch (e: IOException) {
    }
  }
}

fun getDensityState(state: c0_2): DensityInfo? {
  return state.value as DensityInfo?;
}

// minSize holds the constraints, maxSize the packed width/height to fit into them.
fun combinePackedSizes(minSize: Long, maxSize: Long): Long {
  // The upper 32 bits of maxSize are clamped to the width bounds of minSize, and the lower 32 bits
  // to its height bounds.
  return packInts((maxSize shr 32).toInt().coerceIn(Constraints(minSize).minWidth, Constraints(minSize).maxWidth),
      (maxSize and 0xffffffffL).toInt().coerceIn(Constraints(minSize).minHeight, Constraints(minSize).maxHeight));
}

// Coerces the bounds of maxSize into the bounds of minSize.
fun combineAxisBounds(minSize: Long, maxSize: Long): Long {
  // Each bound of maxSize is clamped into minSize's range on its own axis, e.g. outer width 0 to
  // 100 and inner width 50 to 200 give 50 to 100. The result goes through constraints, so its
  // checks and packing apply.
  return constraints(
      Constraints(maxSize).minWidth.coerceIn(Constraints(minSize).minWidth, Constraints(minSize).maxWidth),
      Constraints(maxSize).maxWidth.coerceIn(Constraints(minSize).minWidth, Constraints(minSize).maxWidth),
      Constraints(maxSize).minHeight.coerceIn(Constraints(minSize).minHeight, Constraints(minSize).maxHeight),
      Constraints(maxSize).maxHeight.coerceIn(Constraints(minSize).minHeight, Constraints(minSize).maxHeight)
   );
}

fun getLineListState(state: c0_2): List<*>? {
  return state.value as List<*>?;
}

fun coerceMinPacked(constraints: Long, minSize: Int): Int {
  // Clamps minSize into the height range of constraints.
  return minSize.coerceIn(Constraints(constraints).minHeight, Constraints(constraints).maxHeight);
}

fun coerceMaxPacked(constraints: Long, maxSize: Int): Int {
  // Clamps maxSize into the width range of constraints.
  return maxSize.coerceIn(Constraints(constraints).minWidth, Constraints(constraints).maxWidth);
}

fun checkToIndex(toIndex: Int, size: Int) {
  // Only the upper bound is checked: toIndex == size passes, and negative values are not rejected
  // here.
  if (toIndex > size) {
    throw IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
  }
}

fun getRunListState(state: c0_2): List<*>? {
  return state.value as List<*>?;
}

fun copyResourceToFile(file: File, resources: Resources, id: Int): Boolean {
  var stream: InputStream? = null
  // The input stream is closed in finally even when openRawResource or the copy throws;
  // closeQuietly ignores the null left by a failed open.
  try {
    stream = resources.openRawResource(id)
    return copyToFile(file, stream)
  } finally {
    closeQuietly(stream)
  }
}

fun getTextLayoutState(state: c0_2): ObdSnapshot? {
  return state.value as ObdSnapshot?;
}

fun copyToFile(file: File, stream: InputStream): Boolean {
  // Disk writes are allowed for this thread during the copy, and the saved policy is restored in
  // finally whatever the outcome.
  val policy = StrictMode.allowThreadDiskWrites()
  var output: FileOutputStream? = null
  try {
    // false opens the file for overwriting, not appending.
    output = FileOutputStream(file, false)
    // Copies in 1024-byte chunks until read returns -1; an empty stream still returns true and
    // leaves an empty file.
    val buffer = ByteArray(1024)
    while (true) {
      val read: Int = stream.read(buffer)
      if (read == -1) {
        break
      }
      output.write(buffer, 0, read)
    }
    return true
  } catch (e: IOException) {
    // A failure logs the message and returns false, and the output is still closed in finally.
    Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.message)
    return false
  } finally {
    closeQuietly(output)
    StrictMode.setThreadPolicy(policy)
  }
}

fun getColorState(state: c0_2): ColorSpec? {
  return state.value as ColorSpec?;
}

fun createAsyncHandler(looper: Looper): Handler {
  // From API 28 the handler comes from Handler.createAsync. Earlier versions reach the three-argument
  // constructor by reflection, with true as the last argument.
  if (Build.VERSION.SDK_INT >= 28) {
    return Handler.createAsync(looper)
  }
  try {
    return Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
        .newInstance(looper, null, true)
  } catch (e: IllegalAccessException) {
    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
    // Each reflection failure logs and falls back to the plain Handler(looper).
    return Handler(looper)
  } catch (e: InstantiationException) {
    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
    return Handler(looper)
  } catch (e: NoSuchMethodException) {
    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
    return Handler(looper)
  } catch (e: InvocationTargetException) {
    // A failure inside the constructor itself is unwrapped: RuntimeException and Error are
    // rethrown as they are, and anything else is wrapped in RuntimeException.
    val cause = e.cause
    if (cause is RuntimeException) {
      throw cause
    }
    if (cause is Error) {
      throw cause
    }
    throw RuntimeException(cause)
  }
}

fun getPaintState(state: c0_2): ColorSpec? {
  return state.value as ColorSpec?;
}

// Packs min/max width and height into one Long; the bits given to each value depend on the larger size.
fun packConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
  // An unbounded maximum is replaced by the minimum when sizing the fields, e.g. min 0 with max
  // Int.MAX_VALUE sizes the height field for 0.
  var t: Int = maxHeight;
  if (maxHeight == Int.MAX_VALUE) {
    t = minHeight;
  }

  val heightMaxBits: Int = bitWidthForSize(t);
  val widthValue: Int = if (maxWidth == Int.MAX_VALUE) minWidth else maxWidth
  val widthMaxBits: Int = bitWidthForSize(widthValue);
  // Width 70,000 (18 bits) with height 20,000 (15 bits) needs 33 bits and throws. Width 100 with
  // height 200,000 needs 13 plus 18, exactly 31, and passes.
  if (heightMaxBits + widthMaxBits > 31) {
    throw IllegalArgumentException("Can't represent a width of " + widthValue + " and height of " + t + " in Constraints");
  }

  // Max values are stored plus one, Int.MAX_VALUE overflows and is stored as 0.
  val maxWidthPlusOne: Int = maxWidth + 1
  // x and (x shr 31).inv() keeps x when it is non-negative and gives 0 when it is negative.
  // Int.MAX_VALUE + 1 wraps negative and so encodes as 0, while 99 encodes as 100.
  val encodedMaxWidth: Int = maxWidthPlusOne and (maxWidthPlusOne shr 31).inv()
  val maxHeightPlusOne: Int = maxHeight + 1
  val encodedMaxHeight: Int = maxHeightPlusOne and (maxHeightPlusOne shr 31).inv()
  // focus records the width field size: 13 bits gives 0, 15 gives 1, 16 gives 2 and 18 gives 3.
  var focus: Int = 0;
  if (widthMaxBits != 13) {
    if (widthMaxBits != 18) {
      if (widthMaxBits != 15) {
        if (widthMaxBits == 16) {
          focus = 2;
        }
      } else {
        focus = 1;
      }
    } else {
      focus = 3;
    }
  }

  // shift is 0, 2, 3 or 5 for focus 0 to 3, the number of width bits beyond 13.
  val shift: Int = ((focus and 2) shr 1) * 3 + ((focus and 1) shl 1);
  // Layout for focus 0: focus sits in bits 0-1, minWidth in 2-14, minHeight in 15-32, maxWidth + 1
  // in 33-45 and maxHeight + 1 in 46-63. Larger focus values widen the width fields and start both
  // height fields shift bits later.
  return (encodedMaxWidth.toLong() shl 33) or (focus.toLong() or (minWidth.toLong() shl 2)) or
      (minHeight.toLong() shl (shift + 15)) or (encodedMaxHeight.toLong() shl (shift + 46));
}

fun getMeasureState(state: c0_2): DeviceProfile? {
  return state.value as DeviceProfile?;
}

fun wrapWithTransform(result: Continuation<Any?>, completion: Continuation<Any?>, transform: suspend Any?.() -> Any?): Continuation<Unit> {
  // createCoroutineUnintercepted builds the coroutine with result as receiver and completion as
  // continuation, but does not start it; resuming the returned continuation with Unit runs
  // transform.
  return transform.createCoroutineUnintercepted(result, completion);
}

fun getStyleState(state: c0_2): ObdState? {
  return state.value as ObdState?;
}

fun levelForScore(score: Double?): Long {
  val level: Long;
  // score!! throws NullPointerException for null. The bands are 110 or more critical, 95 up to 110
  // warning, below 70 accent, and primary text otherwise, e.g. 80 gives primary. NaN fails every
  // comparison and also gives primary.
  if (score!! >= 110.0) {
    level = AppColors.critical;
  } else if (score >= 95.0) {
    level = AppColors.warning;
  } else if (score < 70.0) {
    level = AppColors.accent();
  } else {
    level = AppColors.textPrimary();
  }

  return level;
}

fun getFontState(state: c0_2): ObdState? {
  return state.value as ObdState?;
}

fun createBytesFromString(text: String): E2.b_2 {
  // The string is encoded as UTF-8, and the original text is also stored in f on the result.
  val bytes: ByteArray = text.toByteArray(Charsets.UTF_8);
  val byteString: E2.b_2 = E2.b_2(bytes);
  byteString.f = text;
  return byteString;
}

fun getSizeState(state: c0_2): DeviceProfile? {
  return state.value as DeviceProfile?;
}

fun overflowEquals(value: Int, other: Int): Boolean {
  return value == other
}

fun getModeState(state: c0_2): ScanState? {
  return state.value as ScanState?;
}

fun packedEquals(value: Int, other: Int): Boolean {
  return value == other
}

fun getOffsetListState(state: c0_2): List<*>? {
  return state.value as List<*>?;
}

fun binarySearchByStart(key: Int, list: List<*>): Int {
  var low: Int = 0;
  var high: Int = list.size - 1
  while (low <= high) {

      // ushr 1 halves the sum correctly even if low + high overflows Int.
      val mid: Int = (low + high) ushr 1;
      val pivot: s_2 = list[mid] as s_2;
      val cmp: Int;
      // A span matches when b <= key < c; a larger b searches left, and c at or below key searches
      // right.
      if (pivot.b > key) {
        cmp = 1;
      } else if (pivot.c <= key) {
        cmp = -1;
      } else {
        cmp = 0;
      }

      if (cmp < 0) {
        low = mid + 1;
      } else {
        if (cmp <= 0) {
          return mid;
        }

        high = mid - 1;
      }
   }

  // No match returns -(insertion point + 1). For example, spans [0, 5) and [5, 9) with key 9 give
  // -3, while key 7 gives 1.
  return -(low + 1);
}

fun getMeasureState2(state: c0_2): MeasureInfo? {
  return state.value as MeasureInfo?;
}

fun binarySearchRunIndex(key: Int, list: ArrayList<*>): Int {
  // Same search as binarySearchByStart, over the d and e bounds of each span.
  var low: Int = 0;
  var high: Int = list.size - 1
  while (low <= high) {

      val mid: Int = (low + high) ushr 1;
      val pivot: s_2 = list[mid] as s_2;
      val cmp: Int;
      if (pivot.d > key) {
        cmp = 1;
      } else if (pivot.e <= key) {
        cmp = -1;
      } else {
        cmp = 0;
      }

      if (cmp < 0) {
        low = mid + 1;
      } else {
        if (cmp <= 0) {
          return mid;
        }

        high = mid - 1;
      }
   }

  return -(low + 1);
}

fun getFlagState(state: c0_2): Boolean {
  return state.value as Boolean;
}

fun findIndexForFraction(list: ArrayList<*>, fraction: Float): Int {
  if (fraction <= 0.0F) {
    return 0;
  } else if (fraction >= (list.last() as s_2).g) {
    return list.lastIndex;
  } else {
    var low: Int = 0;
    var high: Int = list.size - 1
    while (low <= high) {

          val mid: Int = (low + high) ushr 1;
          val pivot: s_2 = list[mid] as s_2;
          val cmp: Int;
          if (pivot.f > fraction) {
            cmp = 1;
          } else if (pivot.g <= fraction) {
            cmp = -1;
          } else {
            cmp = 0;
          }

          if (cmp < 0) {
            low = mid + 1;
         } else {
            if (cmp <= 0) {
                  return mid;
            }

            high = mid - 1;
         }
      }

      return -(low + 1);
   }
}

/**
 * Adapts two abstract boundary lookups to D0.e_2: i and k forward directly, while m and n make two
 * lookups each and treat -1 as no boundary.
 */
abstract class TextBoundaryIterator : D0.e_2 {
   abstract fun getPrevBoundary(index: Int): Int

   abstract fun getNextBoundary(index: Int): Int

   override fun i(index: Int): Int {
    return this.getNextBoundary(index);
   }

   override fun k(index: Int): Int {
    return this.getPrevBoundary(index);
   }

   // A boundary only counts when another one lies before it.
   override fun m(index: Int): Int {
      val p: Int = this.getPrevBoundary(index);
      return if (p != -1 && this.getPrevBoundary(p) != -1) p else -1;
   }

   // A boundary only counts when another one lies after it.
   override fun n(index: Int): Int {
      val p: Int = this.getNextBoundary(index);
      return if (p != -1 && this.getNextBoundary(p) != -1) p else -1;
   }
}
