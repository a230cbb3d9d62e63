// Replacements for minified Compose foundation names of the lazy grid's span lambdas: the span
// scope, a span and its packing.
package u

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class t_2(val scope: LazyGridItemSpanScope) {
    companion object {
        /** A span over both columns of the app's two-column grids. */
        const val b = 2
    }
}

class b_2(val packedValue: Long) {
    val span: GridItemSpan get() = GridItemSpan(packedValue.toInt())
}
