// Replacement for a minified Compose text name: a text field value, its text and selection.
package H0

import androidx.compose.ui.text.input.TextFieldValue

class z_2(val value: TextFieldValue) {
    val a_3: B0.g_2 get() = B0.g_2(value.annotatedString)
    val b: Long get() = (value.selection.start.toLong() shl 32) or (value.selection.end.toLong() and 0xFFFFFFFFL)
}
