// Replacement for a minified Compose runtime name that the compiler-shaped code calls: a
// MutableState, handed on to the real Compose state it wraps.
package I

import androidx.compose.runtime.MutableState

class c0_2(private val state: MutableState<Any?>) : MutableState<Any?> by state
