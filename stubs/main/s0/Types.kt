// Replacements for minified Compose UI names: the types of the layout node's constructor and setters.
package s0

typealias o_2 = Function0<*>
typealias i_2 = Function2<*, *, *>
