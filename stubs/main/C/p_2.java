// Replacement for a minified Compose name: the outlined step that stores a node's composite key
// hash, and string concatenation.
package C;

import kotlin.jvm.functions.Function2;

public final class p_2 {
    private p_2() {}

    @SuppressWarnings("unchecked")
    public static void p(int hash, I.p_2 composer, int value, Function2 block) {
        composer.real.updateRememberedValue(hash);
        composer.real.apply(value, block);
    }

    public static String j(String first, Object second) {
        return first + second;
    }
}
