// Replacement for a minified Compose name: the width and height of a size packed in a Long.
package a0

object c_2 {
    fun d(size: Long): Float = Float.fromBits((size shr 32).toInt())
    fun e(size: Long): Float = Float.fromBits(size.toInt())
}
