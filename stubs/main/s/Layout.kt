// Replacements for minified Compose foundation names: arrangements and the measure policy type.
package s

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.dp

typealias O_2 = MeasurePolicy

object k_2 {
    val a: Arrangement.Horizontal = Arrangement.Start
    val c: Arrangement.Vertical = Arrangement.Center
    val d: Arrangement.Vertical = Arrangement.Top

    /** Arrangement.spacedBy */
    fun g(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
    fun g(space: Int): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
}
