// Replacements for minified Compose UI names: Modifier and alignments.
package U

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

typealias o_2 = Modifier
typealias f_2 = Alignment.Vertical

object l_2 {
    val a: Modifier = Modifier
}

object b_2 {
    val d: Alignment = Alignment.TopStart
    val h: Alignment = Alignment.Center
    val m: Alignment.Vertical = Alignment.Top
    val n: Alignment.Vertical = Alignment.CenterVertically
    val p: Alignment.Horizontal = Alignment.Start
}
