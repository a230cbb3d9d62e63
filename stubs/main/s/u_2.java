// Replacement for a minified Compose foundation name: the Column measure policy.
package s;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

public final class u_2 {
    private u_2() {}

    public static MeasurePolicy a(Arrangement.Vertical arrangement, Alignment.Horizontal alignment, I.p_2 composer, int changed) {
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, composer.real, changed);
    }
}
