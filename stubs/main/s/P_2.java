// Replacement for a minified Compose foundation name: the Row scope's weight modifier.
package s;

import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.ui.Modifier;

public final class P_2 {
    public static final P_2 a = new P_2();

    private P_2() {}

    public Modifier a(float weight, boolean fill) {
        return RowScopeInstance.INSTANCE.weight(Modifier.Companion, weight, fill);
    }

    public static Modifier b(float weight) {
        return a.a(weight, true);
    }
}
