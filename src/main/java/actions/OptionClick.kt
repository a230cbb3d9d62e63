package actions

/** Selecting one option of RadioOptionGroup. */
class OptionClick(private val onSelect: (Any?) -> Unit, private val kind: Int, private val option: Any?) : () -> Unit {
    override fun invoke() = onSelect(option)
}
