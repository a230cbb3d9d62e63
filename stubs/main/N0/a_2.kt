// Replacement for a minified Compose name: the bounds of constraints packed in a Long.
package N0

import androidx.compose.ui.unit.Constraints

object a_2 {
    fun g(packed: Long): Int = Constraints(packed).maxHeight
    fun h(packed: Long): Int = Constraints(packed).maxWidth
    fun i(packed: Long): Int = Constraints(packed).minHeight
    fun j(packed: Long): Int = Constraints(packed).minWidth
}
