// Replacement for minified Compose names: sp sizes packed in a Long (see F.t1_2).
package a

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

object a_2 {
    /** [value] sp, packed for F.t1_2. */
    fun K(value: Int): Long = SP or value.toFloat().toRawBits().toLong().and(0xFFFFFFFFL)

    private const val SP = 1L shl 32

    /** The TextUnit that K packed; 0 is unspecified. */
    fun unpack(packed: Long): TextUnit =
        if (packed and SP == 0L) TextUnit.Unspecified else Float.fromBits(packed.toInt()).sp
}
