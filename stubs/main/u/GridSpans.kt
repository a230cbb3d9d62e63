// Replacements for minified Compose foundation names of the lazy grid's span lambdas: the span
// scope, a span and its packing.
package u

import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class t_2(val scope: LazyGridItemSpanScope) {
    companion object {
        /** A span over the whole line. */
        const val b = Int.MAX_VALUE
    }
}

class b_2(val packedValue: Long)
