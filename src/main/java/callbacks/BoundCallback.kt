package callbacks

/** A callback bound to its argument: tapping a tab chip selects that tab. */
class BoundCallback<T>(private val callback: (T) -> Unit, private val kind: Int, private val argument: T) : () -> Unit {
    override fun invoke() = callback(argument)
}
