// Replacement for a minified Compose name: packs a grid span into its Long form.
package k0

object f_2 {
    fun C(span: Int): Long = span.toLong()
}
