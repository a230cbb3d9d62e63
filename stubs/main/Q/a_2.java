// Replacement for a minified Compose runtime name: a composable lambda instance (for lazy items).
package Q;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function4;

public final class a_2 implements Function4<Object, Object, Object, Object, Object> {
    private final ComposableLambda lambda;

    public a_2(int key, Object block, boolean tracked) {
        this.lambda = ComposableLambdaKt.composableLambdaInstance(key, tracked, block);
    }

    @Override
    public Object invoke(Object scope, Object index, Object composer, Object changed) {
        return lambda.invoke(scope, index, (androidx.compose.runtime.Composer) composer, (Integer) changed);
    }
}
