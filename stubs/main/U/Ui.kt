// Replacements for minified Compose UI names: the Modifier companion and alignments.
package U

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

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
