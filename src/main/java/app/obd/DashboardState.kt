package app.obd

import app.common.TripStats

/** What the dashboard shows: the state of the link and the chosen gauges with their formatted values. */
data class DashboardState(
    val status: ConnectionState,
    val deviceName: String?,
    val address: String?,
    val message: String?,
    val protocol: String?,
    val voltage: String?,
    val rateHz: Int,
    val ecuId: String?,
    val ecuIds: String?,
    val fuel: TripData?,
    val trim: TrimData?,
    val trip: TripStats?,
    val timing: String?,
    val dtc: DtcState,
    val rawReply: String?,
    val gauges: List<Pair<DashMetric, String?>>,
    val engineRunning: Boolean,
)

/** The dashboard for [state]: the gauges of [keys] in that order, each with its value or null. */
fun GaugeCatalog.dashboard(state: ObdState, readings: Map<String, Double?>, keys: List<String>) = DashboardState(
    state.status, state.deviceName, state.address, state.message, state.protocol, state.voltage,
    Math.round(state.rateHz).toInt(), state.ecuId, state.ecuIds, state.fuel, state.trim, state.trip, state.timing,
    state.dtc, state.rawReply,
    keys.mapNotNull { findGauge(it) }.map { gauge ->
        gauge to roundedValue(state, gauge.key)?.let { DashFormatter.formatMetric(gauge, it) }
    },
    TelemetryCompanion.running(readings),
)
