// Replacement for a minified Compose foundation name: a LazyListScope as the compiled items call
// reaches it (count, key by index, content type by index, item content).
package t;

import androidx.compose.foundation.lazy.LazyListScope;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class h_2 {
    private final LazyListScope scope;

    public h_2(LazyListScope scope) {
        this.scope = scope;
    }

    @SuppressWarnings("unchecked")
    public void A(int count, Function1 key, Function1 contentType, Function4 itemContent) {
        scope.items(count, key, contentType, itemContent);
    }
}
