package model

/** What getBoundaryState reads from a state holder. */
class Boundary

/** The value clearState leaves in a state holder. */
object ClearedState
