// Replacements for minified Material 3 names, in the form the compiler-shaped code calls them
// (colours and sp sizes packed in a Long, a mask of defaulted parameters), handed on to the real
// Material 3 composables.
package F

import I.emit
import I.p_2
import I.slot
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

private fun color(packed: Long) = Color(packed.toULong())
private fun Int.bit(n: Int) = this and (1 shl n) != 0

object t1_2 {
    /** Text; bit n of [default] leaves parameter n at Text's default. */
    fun b(
        text: String?, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?, fontWeight: G0.z_2?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?,
        lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?, composer: p_2, changed: Int, changed1: Int,
        default: Int,
    ) = emit(composer) {
        Text(
            text.orEmpty(),
            modifier = modifier.takeUnless { default.bit(1) } ?: Modifier,
            color = if (default.bit(2)) Color.Unspecified else color(color),
            fontSize = if (default.bit(3)) TextUnit.Unspecified else a.a_2.unpack(fontSize),
            fontStyle = fontStyle,
            fontWeight = fontWeight?.weight,
            fontFamily = fontFamily,
            letterSpacing = if (default.bit(7)) TextUnit.Unspecified else a.a_2.unpack(letterSpacing),
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = if (default.bit(10)) TextUnit.Unspecified else a.a_2.unpack(lineHeight),
            overflow = when {
                default.bit(11) -> TextOverflow.Clip
                overflow == 2 -> TextOverflow.Ellipsis
                overflow == 3 -> TextOverflow.Visible
                else -> TextOverflow.Clip
            },
            softWrap = default.bit(12) || softWrap,
            maxLines = if (default.bit(13)) Int.MAX_VALUE else maxLines,
            minLines = if (default.bit(14)) 1 else minLines,
            onTextLayout = onTextLayout,
            style = style.takeUnless { default.bit(16) } ?: LocalTextStyle.current,
        )
    }
}

object B0_2 {
    /** AlertDialog; bit n of [default] leaves parameter n at its default. */
    fun a(
        onDismissRequest: (() -> Unit)?, confirmButton: Any?, modifier: Modifier?, dismissButton: Any?, icon: Any?,
        title: Any?, text: Any?, shape: Shape?, containerColor: Long, iconContentColor: Long, titleContentColor: Long,
        textContentColor: Long, tonalElevation: Float, properties: Any?, composer: p_2, changed: Int, changed1: Int,
        default: Int,
    ) = emit(composer) {
        // The properties argument is never passed on, so every dialog here keeps AlertDialog's
        // default DialogProperties, whatever the caller gave.
        AlertDialog(
            onDismissRequest ?: {}, slot(confirmButton)!!, modifier ?: Modifier, slot(dismissButton), slot(icon), slot(title), slot(text),
            shape.takeUnless { default.bit(7) } ?: AlertDialogDefaults.shape,
            if (default.bit(8)) AlertDialogDefaults.containerColor else color(containerColor),
            if (default.bit(9)) AlertDialogDefaults.iconContentColor else color(iconContentColor),
            if (default.bit(10)) AlertDialogDefaults.titleContentColor else color(titleContentColor),
            if (default.bit(11)) AlertDialogDefaults.textContentColor else color(textContentColor),
            if (default.bit(12)) AlertDialogDefaults.TonalElevation else tonalElevation.dp,
        )
    }

    /** Button */
    fun b(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: ButtonElevation?, border: BorderStroke?, contentPadding: PaddingValues?,
        interactionSource: MutableInteractionSource?, content: Any?, composer: p_2, changed: Int, default: Int,
    ) = emit(composer) {
        // Only onClick, modifier, enabled and content reach Button. Shape, colors, elevation,
        // border, contentPadding and interactionSource are ignored, so Material's own defaults
        // always apply, unlike the real Button, which uses the values it is given. The same holds
        // for OutlinedButton and TextButton below.
        Button(onClick, modifier ?: Modifier, default.bit(2) || enabled, content = row(content))
    }

    /** OutlinedButton */
    fun f(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: ButtonElevation?, border: BorderStroke?, contentPadding: PaddingValues?,
        interactionSource: MutableInteractionSource?, content: Any?, composer: p_2, changed: Int, default: Int,
    ) = emit(composer) {
        OutlinedButton(onClick, modifier ?: Modifier, default.bit(2) || enabled, content = row(content))
    }

    /** TextButton */
    fun g(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: ButtonElevation?, border: BorderStroke?, contentPadding: PaddingValues?,
        interactionSource: MutableInteractionSource?, content: Any?, composer: p_2, changed: Int, default: Int,
    ) = emit(composer) {
        TextButton(onClick, modifier ?: Modifier, default.bit(2) || enabled, content = row(content))
    }

    private fun row(content: Any?): @Composable RowScope.() -> Unit = I.cast(content)
}

object K_2 {
    /** FilterChip with its label; the other parameters keep their defaults. */
    fun a(
        selected: Boolean, onClick: () -> Unit, label: Any?, modifier: Modifier?, enabled: Boolean, leadingIcon: Any?,
        trailingIcon: Any?, shape: Shape?, colors: Any?, elevation: Any?, border: Any?, interactionSource: Any?,
        composer: p_2, changed: Int, changed1: Int,
    ) = emit(composer) {
        // FilterChip gets only selected, onClick, label and modifier. Enabled, both icons, shape,
        // colors, elevation, border and interactionSource are ignored, so the chip is always
        // enabled and always uses Material's default look.
        FilterChip(selected, onClick, slot(label)!!, modifier ?: Modifier)
    }
}

object c0_2 {
    /** Icon */
    fun a(imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long, composer: p_2, changed: Int, default: Int) =
        emit(composer) {
            Icon(imageVector, contentDescription, modifier ?: Modifier, if (default.bit(3)) LocalContentColor.current else color(tint))
        }
}

object z0_2 {
    /** CircularProgressIndicator; a track colour or cap of 0 keeps the default. */
    fun a(modifier: Modifier?, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int, composer: p_2, changed: Int) =
        emit(composer) {
            // Any nonzero strokeCap becomes StrokeCap.Round here, whereas the Material composable
            // draws whatever cap it is given.
            CircularProgressIndicator(
                modifier ?: Modifier, color(color), strokeWidth.dp,
                if (trackColor == 0L) ProgressIndicatorDefaults.circularIndeterminateTrackColor else color(trackColor),
                if (strokeCap == 0) ProgressIndicatorDefaults.CircularIndeterminateStrokeCap else StrokeCap.Round,
            )
        }
}
