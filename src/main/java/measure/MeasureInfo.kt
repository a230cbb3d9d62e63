package measure

/** What getMeasureState2 reads from a state holder. */
class MeasureInfo
