// Replacement for a minified Compose runtime name: the snapshot mutation policies.
package I

import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.structuralEqualityPolicy

object W_2 {
    @JvmField
    val i: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()
}
