// Replacement for the Compose runtime's outlined steps that the compiler-shaped code calls: the
// next remembered slot in its own replace group, and storing a node's composite key hash.
package helpers;

import kotlin.jvm.functions.Function2;

public final class TextFormat {
    private TextFormat() {}

    /** Closes the current replace group, opens the next one under key and reads its slot. */
    public static Object nextRememberedValue(I.p_2 composer, boolean node, int key) {
        composer.q(node);
        composer.V(key);
        return composer.L();
    }

    public static void updateCompositeKeyHash(int hash, I.p_2 composer, int value, Function2 block) {
        C.p_2.p(hash, composer, value, block);
    }
}
