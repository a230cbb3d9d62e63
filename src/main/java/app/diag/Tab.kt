package app.diag

import app.obd.DashMetric
import app.obd.ObdClient
import app.obd.TripData

/** The tabs of the connected screen, in the order ConnectionContent picks their panels by. */
enum class Tab(val displayName: String) {
    SENSORS("Sensor"),
    PROFILE("Profil"),
    TRIP("Perjalanan"),
    DTC("Kode error"),
}

/**
 * A connection being watched: the vehicle's OBD client, the quick gauges (readings) with the action
 * of tapping one, the fuel figures of this trip and when it started.
 */
class SensorSession(
    val vehicle: ObdClient,
    val readings: List<DashMetric>,
    val trip: TripData?,
    private val startedAt: Long,
    val onStop: () -> Unit,
    val onReadingAction: (String) -> Unit,
) {
    fun elapsedMillis(): Long = System.currentTimeMillis() - startedAt
}
