package app.common

import app.obd.DashMetric
import app.obd.DtcAssessment

/** The list orders of the app; [kind] picks one. */
class IndexedComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        // Trouble codes: most urgent first, then by code.
        4 -> compareBy<DtcAssessment>({ -it.severity.ordinal }, { it.code.toCode() }).compare(a as DtcAssessment, b as DtcAssessment)
        // Gauges: the ones shown without a reading (unguarded) first, otherwise in catalog order.
        else -> (a as DashMetric).guard.compareTo((b as DashMetric).guard)
    }
}
