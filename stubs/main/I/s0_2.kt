// Replacement for a minified Compose runtime name: the scope that endRestartGroup returns; setting
// d registers the restart lambda, which gets the composer wrapped as p_2.
package I

import androidx.compose.runtime.ScopeUpdateScope

class s0_2(private val scope: ScopeUpdateScope) {
    var d: ((Any?, Any?) -> Unit)? = null
        set(value) {
            field = value
            if (value != null) scope.updateScope { composer, changed -> value(p_2(composer), changed) }
        }
}
