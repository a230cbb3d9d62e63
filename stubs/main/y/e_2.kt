// Replacement for a minified Compose foundation name: the circle and rounded-corner shapes.
package y

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

object e_2 {
    val a: Shape = CircleShape
    fun a(radius: Float): Shape = RoundedCornerShape(radius.dp)
}
