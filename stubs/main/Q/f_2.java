// Replacement for a minified Compose runtime name: rememberComposableLambda.
package Q;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class f_2 {
    private f_2() {}

    public static ComposableLambda b(int key, Object block, I.p_2 composer) {
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer.real, 6);
    }
}
