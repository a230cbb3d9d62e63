package app.compose.util

import B0.M_2
import B0.s_2
import F.B0_2
import G0.v_2
import G0.z_2
import I.W_2
import I.c0_2
import I.p_2
import O1.r_2
import U.l_2
import U.o_2
import actions.OptionClick
import android.view.KeyEvent
import dialogs.DashWarning
import helpers.TextFormat
import app.obd.PairedDevice
import model.TripData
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

/**
 * The cast throws ClassCastException if the state holds a non-null value of another type. A null
 * value gives null.
 */
fun pairedDeviceOf(state: c0_2): PairedDevice? = state.value as PairedDevice?

/**
 * Invokes [action] for every non-empty span of [list] that starts inside [range],
 * beginning at the first span that can overlap the range start.
 */
fun forEachSpanInRange(list: ArrayList<*>, range: Long, action: b2.c_2) {
    var index = firstSpanIndex(M_2.e(range), list)
    val size = list.size
    while (index < size) {
        val span = list[index] as s_2
        if (span.b >= M_2.d(range)) {
            break
        }
        if (span.b != span.c) {
            action.l(span)
        }
        index++
    }
}

fun TextButton(
    text: String,
    modifier: o_2?,
    enabled: Boolean,
    onClick: b2.a_2,
    composer: p_2?,
    changed: Int,
    defaults: Int,
) {
    var modifier = modifier
    var enabled = enabled
    composer!!.X(-69247126)
    var dirty: Int
    // Each argument owns a bit group in dirty: 4 means changed, 2 means unchanged, checked only
    // when the caller left that group at zero.
    if ((changed and 6) == 0) {
        dirty = (if (composer.g(text)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    // A set defaults bit means the argument was omitted, so it is marked static (0x30) and the
    // default is substituted only when the body runs.
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or
                if (composer.g(modifier)) 32 else 16
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or
                if (composer.h(enabled)) 256 else 128
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or
                if (composer.i(onClick)) 2048 else 1024
    }
    // Skip when no argument changed and the composer allows skipping.
    if ((dirty and 0x493) == 1170 && composer.C()) {
        composer.Q()
    } else {
        if ((defaults and 2) != 0) {
            modifier = l_2.a
        }
        if ((defaults and 4) != 0) {
            enabled = true
        }
        // Bits are shifted into the callee's slot order: onClick's group moves down 9 bits into
        // slot 0, and enabled's group stays at 0x380 because it is also the third argument there.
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
    // The restart passes the original changed and defaults, so a recomposition reapplies the same
    // defaults and skip rules.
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

fun unsupportedSaveableMessage(value: Any?): String =
    "$value cannot be saved using the current SaveableStateRegistry. The default implementation only supports types which can be stored inside the Bundle. Please consider implementing a custom Saver for this class and pass it to rememberSaveable()."

fun OutlinedTextButton(
    text: String?,
    modifier: o_2?,
    onClick: b2.a_2,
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
    if ((changed and 0x180) == 0) {
        dirty = dirty or
                if (composer.i(onClick)) 256 else 128
    }
    // 146 is 2|16|128, so all three arguments must read as unchanged to skip.
    if ((dirty and 0x93) == 146 && composer.C()) {
        composer.Q()
    } else {
        if ((defaults and 2) != 0) {
            modifier = l_2.a
        }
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

/**
 * The result is a bitmask: 1 marks descending and 2 marks vertical, so both together give 3.
 */
fun z_2.selectionFlags(mode: Int): Int {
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
    onDone: b2.a_2?,
    onChange: b2.c_2?,
    onSubmit: b2.c_2?,
) {
    composer!!.X(989797183)
    var dirty: Int
    // The dirty slots are ordered tripData, onChange, onSubmit, onDone, which is not the parameter
    // order.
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
        // With no tripData the field starts at 1.0. String.format uses the default locale, so the
        // decimal separator may be a comma.
        val currentBpm = if (tripData != null) tripData.bpm else 1.0
        composer.V(-2012074206)
        var textState = composer.L()
        val empty = I.l_2.a
        val neverEqualPolicy = W_2.i
        // Each state is created only while its slot still holds the empty marker, so later changes
        // to tripData do not reset text the user already typed.
        if (textState === empty) {
            textState = I.d_2.K(String.format("%.3f", currentBpm), neverEqualPolicy)
            composer.f0(textState)
        }
        val inputState = textState as c0_2
        var errorSlot = TextFormat.nextRememberedValue(composer, false, -2012072050)
        if (errorSlot === empty) {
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
        // onDone's group at 0xC00 is shifted down into slot 0 because it is the first argument
        // here.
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
    updateScope?.d = TuneBusContinuation(tripData, onChange, onSubmit, onDone, changed)
}

fun KeyEvent.toKeyId(): Long = ConnectionState.keyOf(keyCode)

fun RadioOptionGroup(
    options: V1.a_2,
    selected: Enum<*>?,
    label: b2.c_2,
    onSelect: b2.c_2,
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
    // This is the skip test inverted: the row is emitted unless every argument reads as unchanged
    // and the composer allows skipping.
    if ((flags and 0x493) != 1170 || !composer.C()) {
        val horizontalArrangement = k_2.g(8)
        val modifier = l_2.a
        val measurePolicy = N_2.a(
            horizontalArrangement,
            U.b_2.m,
            composer,
            6,
        )
        val currentCompositeKeyHash = composer.P
        val localMap = composer.n()
        val composed = U.a_2.d(
            composer,
            modifier,
        )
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
        // The key hash is written on first insertion, or when the stored value differs from the
        // current one.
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
        val iterator = r_2(4, options)
        while (true) {
            val hasNext = iterator.hasNext()
            var onSelectChanged = true
            if (!hasNext) {
                break
            }
            val option = iterator.next()
            // Options are enum constants, so equality here is identity, and a null selected value
            // marks no option.
            val isSelected = option == selected
            composer.V(-1100172570)
            // Only onSelect's group equal to 2048 counts as a change, so unchanged or static
            // callbacks keep the cached click handler.
            if ((flags and 0x1C00) != 2048) {
                onSelectChanged = false
            }
            // Both checks run so the composer records the option either way.
            val invalid = onSelectChanged or composer.i(option)
            var remembered = composer.L()
            // The handler is rebuilt when onSelect or the option changed, or on first composition.
            // Otherwise the remembered one is reused.
            if (invalid || remembered === I.l_2.a) {
                remembered = OptionClick(onSelect, 9, option)
                composer.f0(remembered)
            }
            val onClick = remembered as b2.a_2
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
    return text.subSequence(M_2.e(selection), M_2.d(selection))
}
