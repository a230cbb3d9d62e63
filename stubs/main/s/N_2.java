// Replacement for a minified Compose foundation name: the Row measure policy.
package s;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

public final class N_2 {
    private N_2() {}

    public static MeasurePolicy a(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, I.p_2 composer, int changed) {
        return RowKt.rowMeasurePolicy(arrangement, alignment, composer.real, changed);
    }
}
