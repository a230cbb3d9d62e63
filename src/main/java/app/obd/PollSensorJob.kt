/*
 * Writes one trip sample to the repository: current speed, aggregates from the TimedSample,
 * elapsed time in whole seconds, then average consumption; any failure is swallowed.
 */
package app.obd

internal suspend fun ObdSession.pollSensor(
    nowSampleTime: Long,
    speed: Double,
    lastQueryTime: TimedSample,
    maxTankLiters: Double,
    avgFuelLPer100: Double
) {
    runCatching {
        repository.updateTrip(
            speed,
            lastQueryTime.startedAt,
            lastQueryTime.distanceKm,
            maxTankLiters,
            lastQueryTime.maxSpeed,
            lastQueryTime.avgSpeed,
            lastQueryTime.elapsedMs / 1000,
            nowSampleTime
        )
        repository.updateTripDistance(avgFuelLPer100 = avgFuelLPer100)
    }
}
