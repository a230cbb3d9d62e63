// Replacements for minified Compose graphics names: colours packed in a Long.
package b0

import androidx.compose.ui.graphics.Color

object u_2 {
    val f: Long = Color.Transparent.value.toLong()

    /** The colour with [alpha]. */
    fun b(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}
