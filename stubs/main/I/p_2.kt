// Replacement for a minified Compose runtime name: the Composer, as the compiler-shaped code calls
// it, handed on to the real Composer it wraps.
package I

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap

@OptIn(androidx.compose.runtime.InternalComposeApi::class)
class p_2(@JvmField val real: Composer) {
    /** startRestartGroup */
    fun X(key: Int) {
        real.startRestartGroup(key)
    }

    /** endRestartGroup */
    fun u(): s0_2? = real.endRestartGroup()?.let { s0_2(it) }

    /** skipping */
    fun C(): Boolean = real.skipping

    /** skipToGroupEnd */
    fun Q() = real.skipToGroupEnd()

    fun g(value: Any?): Boolean = real.changed(value)
    fun h(value: Boolean): Boolean = real.changed(value)
    fun e(value: Int): Boolean = real.changed(value)

    /** changedInstance */
    fun i(value: Any?): Boolean = real.changedInstance(value)

    /** startReplaceGroup */
    fun V(key: Int) = real.startReplaceGroup(key)

    /** endNode for a node, endReplaceGroup otherwise */
    fun q(node: Boolean) = if (node) real.endNode() else real.endReplaceGroup()

    /** rememberedValue */
    fun L(): Any? = real.rememberedValue()

    /** updateRememberedValue */
    fun f0(value: Any?) = real.updateRememberedValue(value)

    /** compoundKeyHash */
    val P: Int get() = real.compoundKeyHash

    /** inserting */
    val O: Boolean get() = real.inserting

    /** currentCompositionLocalMap */
    fun n(): CompositionLocalMap = real.currentCompositionLocalMap

    /** startReusableNode */
    fun Z() = real.startReusableNode()

    /** createNode */
    fun <T> m(factory: () -> T) = real.createNode(factory)

    /** useNode */
    fun i0() = real.useNode()
}
