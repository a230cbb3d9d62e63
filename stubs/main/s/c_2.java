// Replacement for a minified Compose foundation name: Spacer.
package s;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.ui.Modifier;

public final class c_2 {
    private c_2() {}

    public static void b(I.p_2 composer, Modifier modifier) {
        SpacerKt.Spacer(modifier, composer.real, 0);
    }
}
