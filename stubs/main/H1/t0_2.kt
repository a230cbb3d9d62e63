// Replacement for minified helper names: clamping, packing, joining and the permission check.
package H1

import android.content.Context
import androidx.core.content.ContextCompat

object t0_2 {
    fun F(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    /** Two ints packed in a Long, high then low. */
    fun e(high: Int, low: Int): Long = (high.toLong() shl 32) or (low.toLong() and 0xFFFFFFFFL)

    fun <T> N(items: List<T>, separator: CharSequence?, transform: (T) -> CharSequence, mask: Int): String =
        items.joinToString(separator ?: ", ", transform = transform)

    fun x(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
