// Replacement for Compose's private holder of a rememberSaveable value: it registers the value
// with the registry under its key, so the registry saves it, and keeps the inputs it was made for.
package saveable

import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope

class SaveableHolder<T>(
    private var saver: Saver<T, Any>,
    private var registry: SaveableStateRegistry?,
    private var key: String,
    var value: T,
    var inputs: Array<out Any?>,
) : RememberObserver, SaverScope {
    private var entry: SaveableStateRegistry.Entry? = null

    fun update(saver: Saver<T, Any>, registry: SaveableStateRegistry?, key: String, value: T, inputs: Array<out Any?>) {
        val changed = this.registry !== registry || this.key != key
        this.saver = saver
        this.registry = registry
        this.key = key
        this.value = value
        this.inputs = inputs
        if (changed && entry != null) register()
    }

    private fun register() {
        entry?.unregister()
        entry = registry?.registerProvider(key) { with(saver) { save(value) } }
    }

    override fun canBeSaved(value: Any): Boolean = registry?.canBeSaved(value) ?: true
    override fun onRemembered() = register()
    override fun onForgotten() {
        entry?.unregister()
        entry = null
    }
    override fun onAbandoned() = onForgotten()
}
