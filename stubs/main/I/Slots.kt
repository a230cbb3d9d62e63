// Replacements for minified Compose runtime names: the empty slot marker and the local map type.
package I

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap

object l_2 {
    /** Composer.Empty */
    @JvmField
    val a: Any = Composer.Empty
}

typealias n0_2 = CompositionLocalMap
