// Hands a call of the compiler-shaped code on to a real composable: a @Composable () -> Unit
// lambda is a (Composer, Int) -> Unit at run time, invoked here with the wrapped Composer.
package I

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

@Suppress("UNCHECKED_CAST")
fun emit(composer: p_2, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer.real, 0)
}

/** A composable slot given as a plain object (a ComposableLambda or a lambda class). */
@Suppress("UNCHECKED_CAST")
fun slot(content: Any?): (@Composable () -> Unit)? = content as (@Composable () -> Unit)?

/** [content] composed with the Composer that the runtime handed to a lambda class. */
fun composeIn(composer: Any?, content: @Composable () -> Unit) = emit(p_2(composer as Composer), content)

/**
 * An unchecked cast. A ComposableLambda implements Function2 to Function21, but Kotlin's checked
 * cast to a function type compares the arity with the first of them, so it rejects it as a Function3.
 */
@Suppress("UNCHECKED_CAST")
fun <T> cast(value: Any?): T = value as T
