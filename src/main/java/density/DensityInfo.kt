package density

/** What getDensityState reads from a state holder. */
class DensityInfo
