// Replacements for minified Compose graphics names: the rectangle shape and colours packed in a Long.
package b0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

object L_2 {
    val a_3: Shape = RectangleShape
}

object u_2 {
    val f: Long = Color.Transparent.value.toLong()

    /** The colour with [alpha]. */
    fun b(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}
