// Replacement for a minified okio name: a byte string that keeps the text it was made from.
package E2

class b_2(val data: ByteArray) {
    /** The UTF-8 text, once known. */
    var f: String? = null
}
