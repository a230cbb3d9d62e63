// Replacements for minified Compose text names: font weights, font variation settings and the
// helpers that apply them to a Paint.
package G0

import android.graphics.Paint
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density

class z_2(val weight: FontWeight) {
    /** compareTo */
    fun a(other: z_2): Int = weight.compareTo(other.weight)

    companion object {
        val g = z_2(FontWeight.Medium)
        val i = z_2(FontWeight.SemiBold)
    }
}

/** FontVariation.Settings with its list of settings. */
class y_2(val settings: FontVariation.Settings) {
    val a: List<FontVariation.Setting> get() = settings.settings
}

/** One scratch Paint per thread. */
object I_2 {
    val a = ThreadLocal<Paint>()
}

/** A setting written as the CSS-like text that Paint.setFontVariationSettings reads. */
class H_2(private val kind: Int, private val density: Density) : (FontVariation.Setting) -> CharSequence {
    override fun invoke(setting: FontVariation.Setting): CharSequence = "'${setting.axisName}' ${setting.toVariationValue(density)}"
}

object v_2 {
    /** Whether two packed style values are equal. */
    fun a(value: Int, other: Int): Boolean = value == other
}
