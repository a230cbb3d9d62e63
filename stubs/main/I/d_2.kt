// Replacement for a minified Compose runtime name: state creation, node updates and the
// changed-flag helper, handed on to the real Compose runtime.
package I

import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.mutableStateOf

object d_2 {
    /** mutableStateOf(value, policy). */
    @JvmStatic
    fun K(value: Any?, policy: SnapshotMutationPolicy<Any?>): c0_2 = c0_2(mutableStateOf(value, policy))
}
