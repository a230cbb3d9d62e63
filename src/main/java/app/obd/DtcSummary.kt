package app.obd

/** What the manual's table, or the code's own shape, says about one trouble code. */
class DtcInfo(
    @JvmField val severity: Severity,
    @JvmField val system: String,
    @JvmField val description: String,
    @JvmField val impact: String,
    @JvmField val advice: String,
    @JvmField val failSafe: String?,
    @JvmField val known: Boolean,
)

/** A warning raised from a live reading; speech is the text for the voice output. */
data class DashWarning(
    @JvmField val severity: Severity,
    @JvmField val description: String,
    @JvmField val key: String,
    @JvmField val speech: String,
)

/** What DtcSummarizer judges: the codes read (null when not read yet) and the live readings. */
data class SummaryInput(
    @JvmField val dtcs: List<RawDtc>?,
    @JvmField val coolantC: Int?,
    @JvmField val batteryV: Double?,
    @JvmField val fuelTrimPct: Int?,
    @JvmField val engineRunning: Boolean,
)

/**
 * The diagnosis: the worst severity, its headline (value) and explanation (unit), the assessed
 * codes, the warnings from live readings (items) and the notes.
 */
data class DtcSummary(
    @JvmField val severity: Severity,
    @JvmField val value: String,
    @JvmField val unit: String,
    @JvmField val codes: List<DtcAssessment>,
    @JvmField val items: List<DashWarning>,
    @JvmField val notes: List<String>,
)

/** The diagnosis of the codes last read in [state] with its live readings; null before any of either. */
@Suppress("UNCHECKED_CAST")
fun summaryOf(state: ObdState): DtcSummary? {
    val values = state.sensorValues
    return DtcSummarizer.buildSummary(
        SummaryInput(
            state.dtc.codes as List<RawDtc>?,
            values["ect"]?.toInt(),
            values["volt"],
            state.trim?.total?.toInt(),
            TelemetryCompanion.running(values),
        )
    )
}
