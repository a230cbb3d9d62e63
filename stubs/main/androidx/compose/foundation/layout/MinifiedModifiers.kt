// Replacements for minified Compose foundation names: size and padding modifiers in the form the
// compiler-shaped code calls them (dp values as Float, a mask for the defaulted ones).
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object c_2 {
    val c: Modifier = Modifier.fillMaxSize()
    fun b(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxHeight(fraction)
    fun e(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)
    fun f(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)
    fun l(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)
    fun o(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

    /** heightIn(min); bit 2 of the mask leaves max unspecified. */
    fun h(modifier: Modifier?, min: Int, max: Float, mask: Int): Modifier =
        (modifier ?: Modifier).heightIn(min.dp, if (mask and 2 != 0) Dp.Unspecified else max.dp)
}

object a_2 {
    fun h(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)
    fun i(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

    /** padding(horizontal, vertical); mask bits 1 and 2 leave a side at 0. */
    fun j(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier =
        modifier.padding(if (mask and 1 != 0) 0.dp else horizontal.dp, if (mask and 2 != 0) 0.dp else vertical.dp)

    /** padding(start, top, end, bottom); mask bits 1, 2, 4 and 8 leave a side at 0. */
    fun l(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier = modifier.padding(
        if (mask and 1 != 0) 0.dp else start.dp, if (mask and 2 != 0) 0.dp else top.dp,
        if (mask and 4 != 0) 0.dp else end.dp, if (mask and 8 != 0) 0.dp else bottom.dp,
    )
}
