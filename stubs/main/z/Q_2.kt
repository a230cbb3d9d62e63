// Replacement for a minified Compose name: keyboard options built from a keyboard type code
// (9 is decimal) and the mask of defaulted parameters.
package z

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.KeyboardType

class Q_2(keyboardType: Int, mask: Int) {
    val options = KeyboardOptions(keyboardType = if (keyboardType == 9) KeyboardType.Decimal else KeyboardType.Text)
}
