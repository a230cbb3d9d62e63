// Replacements for minified Compose text names: text ranges packed in a Long, annotated text and
// paragraph spans.
package B0

import androidx.compose.ui.text.AnnotatedString

object M_2 {
    /** start */
    fun e(range: Long): Int = (range shr 32).toInt()

    /** end */
    fun d(range: Long): Int = range.toInt()
}

class g_2(val text: AnnotatedString) {
    val a: String get() = text.text
    fun subSequence(start: Int, end: Int) = g_2(text.subSequence(start, end))
}

/** A paragraph's span: text range [b, c), line range [d, e) and vertical extent [f, g). */
class s_2(val b: Int, val c: Int, val d: Int, val e: Int, val f: Float, val g: Float)
