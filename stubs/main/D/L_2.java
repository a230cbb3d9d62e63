// Replacement for a minified Compose foundation name: the key of a lazy list item by its index,
// from the key of the item at that index.
package D;

import java.util.List;
import kotlin.jvm.functions.Function1;

public final class L_2 implements Function1<Object, Object> {
    private final Function1<Object, Object> key;
    private final List<?> items;

    public L_2(Function1<Object, Object> key, int kind, List<?> items) {
        this.key = key;
        this.items = items;
    }

    @Override
    public Object invoke(Object index) {
        return key.invoke(items.get((Integer) index));
    }
}
