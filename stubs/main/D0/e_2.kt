// Replacement for a minified Compose name: an iterator over text boundaries.
package D0

interface e_2 {
    fun i(index: Int): Int
    fun k(index: Int): Int
    fun m(index: Int): Int
    fun n(index: Int): Int
}
