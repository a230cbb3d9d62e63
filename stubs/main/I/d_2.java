// Replacement for a minified Compose runtime name that the compiler-shaped code calls: state
// creation, node property updates and the changed-flag helper, handed on to the real runtime.
package I;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.jvm.functions.Function2;

public final class d_2 {
    private d_2() {}

    /** mutableStateOf(value, policy). */
    public static c0_2 K(Object value, SnapshotMutationPolicy<Object> policy) {
        return new c0_2(SnapshotStateKt.mutableStateOf(value, policy));
    }

    /** Updater.set: applies block to the node when inserting or when value changed. */
    @SuppressWarnings("unchecked")
    public static void S(p_2 composer, Function2 block, Object value) {
        if (composer.real.getInserting() || !java.util.Objects.equals(composer.real.rememberedValue(), value)) {
            composer.real.updateRememberedValue(value);
            composer.real.apply(value, block);
        }
    }

    /** A runtime error of the composition. */
    public static void U(String message) {
        throw new IllegalStateException(message);
    }

    /** updateChangedFlags: the changed flags a restart passes on. */
    public static int V(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
