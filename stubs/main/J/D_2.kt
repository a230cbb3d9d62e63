// Replacement for a minified Compose runtime name: a queue of operations with their int and
// object arguments, as pushIntArgument and pushObjectArgument fill it.
package J

class D_2 {
    /** The operation on top, with its argument counts and argument names. */
    class Operation(val a_3: Int, val b: Int) {
        fun b(index: Int): String = "int $index"
        fun c(index: Int): String = "object $index"
    }

    var c = IntArray(16)
    var d = 0
    var e = arrayOfNulls<Any?>(16)
    var f = 0
    var g = 0
    var h = 0
    private var top = Operation(0, 0)

    fun u0(): Operation = top
}
