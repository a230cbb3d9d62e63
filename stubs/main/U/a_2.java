// Replacement for a minified Compose UI name: materializing a modifier for a layout node.
package U;

import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

public final class a_2 {
    private a_2() {}

    public static Modifier d(I.p_2 composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer.real, modifier);
    }
}
