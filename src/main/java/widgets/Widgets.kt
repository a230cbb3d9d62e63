/*
 * Holds the lambdas that the shared buttons, the option group and the calibration input dialog
 * hand to Compose. ButtonText and the title draw text. InputFieldContent and ConfirmButtonContent
 * share three mutable holders: the typed text, the error message and the accepted factor. Typing
 * clears the error. Confirming parses the text with parseFactor, then either sets the error or
 * stores the factor and calls onSubmit and onDone. Each Restart class keeps a composable's
 * arguments and calls it again with the composer it is given.
 */
package widgets

import I.composeIn
import I.p_2
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.util.NumericInputField
import app.compose.util.OutlinedTextButton
import app.compose.util.RadioOptionGroup
import app.compose.util.TextButton
import app.obd.TripData
import theme.AppColors

// The content lambdas and restart lambdas of the buttons, the option group and the numeric input
// dialog in ComposeUtilsKt.

/** A button's label. */
class ButtonText(private val text: String?, private val kind: Int) : (Any?, Any?, Any?) -> Unit {
    /**
     * The label is drawn at 18 sp, and a null text is drawn as an empty string.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) = composeIn(composer) {
        Text(text.orEmpty(), fontSize = 18.sp)
    }
}

/** The input dialog's title. */
object DialogSingletons {
    /**
     * A val in an object is built once, so every dialog gets this same title lambda.
     */
    val titleContent: (Any?, Any?) -> Unit = { composer, _ -> composeIn(composer) { Text("Kalibrasi BBM") } }
}

/** The typed text as a number; a comma counts as the decimal point. Null unless above zero. */
fun parseFactor(text: String): Double? = text.trim().replace(',', '.').toDoubleOrNull()?.takeIf { it > 0.0 }

/** "Simpan": hands a valid number to onSubmit and closes; otherwise shows the error. */
class ConfirmButtonContent(
    private val onSubmit: ((Double) -> Unit)?,
    private val onDone: (() -> Unit)?,
    private val onChange: ((Double) -> Unit)?,
    private val errorState: I.c0_2,
    private val resultState: I.c0_2,
    private val inputState: I.c0_2,
) : (Any?, Any?) -> Unit {
    override fun invoke(composer: Any?, changed: Any?) = composeIn(composer) {
        // The text is read when the button is clicked, not when it is composed, so the latest edit
        // is the one parsed. For example, "1,05" becomes 1.05 and is accepted, while "0", "-1" or
        // "abc" give null.
        TextButton(onClick = {
            val value = parseFactor(inputState.value as String)
            if (value == null) {
                // The dialog stays open on bad input, and InputFieldContent shows this message
                // until the next edit clears it.
                errorState.value = "Masukkan angka di atas 0, misalnya 1.050"
            } else {
                // The accepted factor is stored before either callback runs. Each callback is
                // optional and is skipped when null, and onSubmit always runs before onDone.
                resultState.value = value
                onSubmit?.invoke(value)
                onDone?.invoke()
            }
        }) { Text("Simpan") }
    }
}

/** The field for the calibration factor, its error and the factor now in use. */
class InputFieldContent(
    private val tripData: TripData?,
    private val keyboard: z.Q_2,
    private val errorState: I.c0_2,
    private val resultState: I.c0_2,
    private val inputState: I.c0_2,
) : (Any?, Any?) -> Unit {
    override fun invoke(composer: Any?, changed: Any?) = composeIn(composer) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Every edit replaces the stored text and empties the error, which hides the error
            // line below.
            OutlinedTextField(
                value = inputState.value as String,
                onValueChange = {
                    inputState.value = it
                    errorState.value = ""
                },
                label = { Text("Faktor kalibrasi BBM") },
                keyboardOptions = keyboard.options,
                singleLine = true,
            )
            // An empty string means there is no error, so only a non-empty message is drawn, in
            // the critical colour.
            val error = errorState.value as String
            if (error.isNotEmpty()) Text(error, color = AppColors.criticalColor)
            // Shows the factor in use to three decimals, or 1.000 when there is no trip data.
            // String.format uses the default locale, so the decimal mark can be a comma.
            Text("Faktor sekarang: " + String.format("%.3f", tripData?.bpm ?: 1.0), color = AppColors.textSecondary)
        }
    }
}

/**
 * Calls TextButton again with the arguments saved from the first call. The changed flags are ORed
 * with 1 before they are passed on, and defaults goes through unchanged.
 */
class TextButtonRestart(
    private val text: String, private val modifier: Modifier?, private val enabled: Boolean, private val onClick: () -> Unit,
    private val changed: Int, private val defaults: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(composer: Any?, ignored: Any?) =
        TextButton(text, modifier, enabled, onClick, composer as p_2, I.d_2.V(changed or 1), defaults)
}

/**
 * Same pattern as TextButtonRestart, but for OutlinedTextButton, which has no enabled flag.
 */
class OutlinedTextButtonRestart(
    private val text: String?, private val modifier: Modifier?, private val onClick: () -> Unit, private val changed: Int,
    private val defaults: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(composer: Any?, ignored: Any?) =
        OutlinedTextButton(text, modifier, onClick, composer as p_2, I.d_2.V(changed or 1), defaults)
}

/**
 * Calls RadioOptionGroup again with the saved options, selection, label function and callback.
 */
class RadioOptionGroupRestart(
    private val options: kotlin.enums.EnumEntries<*>, private val selected: Enum<*>?, private val label: (Any?) -> Any?,
    private val onSelect: (Any?) -> Unit, private val changed: Int, private val defaults: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(composer: Any?, ignored: Any?) =
        RadioOptionGroup(options, selected, label, onSelect, composer as p_2, I.d_2.V(changed or 1))
}

/**
 * NumericInputField takes its arguments in a different order: the flags first, then the trip data,
 * the composer and the three callbacks.
 */
class TuneBusContinuation(
    private val tripData: TripData?, private val onChange: ((Double) -> Unit)?, private val onSubmit: ((Double) -> Unit)?,
    private val onDone: (() -> Unit)?, private val changed: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(composer: Any?, ignored: Any?) =
        NumericInputField(I.d_2.V(changed or 1), tripData, composer as p_2, onDone, onChange, onSubmit)
}
