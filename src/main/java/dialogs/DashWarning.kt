package dialogs

import I.composeIn
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton

/**
 * Content lambdas with one bound argument: kind 1 is an option's label (label(option)); kind 4 is
 * the input dialog's "Reset" button, which sets the factor back to 1 and closes.
 */
class DashWarning(private val function: Any?, private val kind: Int, private val argument: Any?) : (Any?, Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Any?) = composeIn(composer) {
        when (kind) {
            4 -> TextButton(onClick = {
                (function as ((Double) -> Unit)?)?.invoke(1.0)
                (argument as (() -> Unit)?)?.invoke()
            }) { Text("Reset") }
            else -> Text((function as (Any?) -> Any?)(argument).toString())
        }
    }
}
