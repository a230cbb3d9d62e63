package app.obd

import app.common.TripStats
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update

/** Where the fuel flow comes from: the ECU's fuel rate (PID 5E), the MAF, or MAP and IAT (speed-density). */
enum class FuelSource { ECU, MAF, VE_MAP }

/** Distance and fuel summed over a stretch of driving. */
class FuelAverage(var km: Double, var liters: Double) {
    val kmPerLiter: Double? get() = if (liters > 0.0) km / liters else null
}

/**
 * The session's fuel figures: the average since the last reset, this trip, the fuel calibration
 * factor (1 = as computed) and the engine size in litres.
 */
class FuelStats(val average: FuelAverage, var calibration: Double, val engineLiters: Double) {
    val trip = FuelAverage(0.0, 0.0)
}

/** What the fuel card shows. fuelType is PID 51's coding: 1 petrol, 4 diesel. */
data class TripData(
    @JvmField val fuelSource: FuelSource?,
    @JvmField val consumption: Double?,
    @JvmField val avgKmPerLiter: Double?,
    @JvmField val distanceSinceResetKm: Double,
    @JvmField val instantKmPerLiter: Double?,
    @JvmField val tripKmPerLiter: Double?,
    @JvmField val tripDistanceKm: Double,
    @JvmField val tripFuelLiters: Double,
    @JvmField val bpm: Double,
    @JvmField val fuelType: Double = 1.0,
) {
    val instantLitersPerHour: Double? get() = consumption
}

/** Short and long term fuel trim of bank 1 in %, and their sum. */
data class TrimData(val shortTerm: Double?, val longTerm: Double?) {
    val total: Double? get() = if (shortTerm == null && longTerm == null) null else (shortTerm ?: 0.0) + (longTerm ?: 0.0)
}

/** The trip being recorded since the link came up. */
class TripProgress(val startedAt: Long) {
    var distanceKm = 0.0
    var maxSpeed = 0.0
    var avgSpeed = 0.0
    var elapsedMs = 0L
}

typealias TimedSample = TripProgress

/** One row of the trip table. */
data class TripEntity(val startTime: Long, val updatedAt: Long, val source: String)

/** Whether the engine runs, from rpm, and the battery voltage seen before it started. */
class EngineStatus {
    var text = ""
    var lastRpm: Double? = null
    var lastRpmAt = 0L
    var startedAt: Long? = null
    var sampleCount = 0
    var lastVoltage: Double? = null
    var restVoltage: Double? = null

    fun update(now: Long, values: Map<String, Double?>) {
        sampleCount++
        val rpm = values["rpm"]
        val volts = values["volt"]
        if (rpm != null) {
            lastRpm = rpm
            lastRpmAt = now
        }
        if (volts != null) lastVoltage = volts
        if (TelemetryCompanion.running(values)) {
            if (startedAt == null) startedAt = now
            text = "Mesin hidup"
        } else {
            startedAt = null
            if (volts != null) restVoltage = volts
            text = "Mesin belum hidup"
        }
    }
}

/** Turns the readings into a fuel flow and watches the tank level for refills. */
class FuelTracker {
    /** Fuel level readings in %, oldest first, at most one minute of them. */
    val samples = ArrayDeque<Pair<Long, Double>>()

    /** When the level rose by a refill. */
    val refills = mutableListOf<Long>()

    suspend fun track(session: ObdSession) {
        session.rawDataFlow.filterNotNull().collect { values ->
            val level = values["fuel_level"] ?: return@collect
            val now = System.currentTimeMillis()
            val lowest = samples.minOfOrNull { it.second }
            if (lowest != null && level - lowest >= REFILL_PCT) {
                refills.add(now)
                samples.clear()
            }
            samples.addLast(now to level)
            while (now - samples.first().first > 60_000L) samples.removeFirst()
        }
    }

    /** Litres per hour and their source, times the calibration; null without a usable reading. */
    fun litersPerHour(values: Map<String, Double?>, stats: FuelStats): Pair<Double, FuelSource>? {
        val ecu = values["fuel_rate"]
        val maf = values["maf"]
        val map = values["map"]
        val iat = values["iat"]
        val rpm = values["rpm"]
        val raw = when {
            ecu != null -> ecu to FuelSource.ECU
            maf != null -> maf * 3600 / (AIR_FUEL_RATIO * PETROL_G_PER_L) to FuelSource.MAF
            map != null && iat != null && rpm != null -> {
                // Air mass from the ideal gas law over the swept volume, half of it per revolution.
                val airGramsPerSecond = map * 1000 / (287.05 * (iat + 273.15)) *
                    stats.engineLiters / 1000 * rpm / 120 * VOLUMETRIC_EFFICIENCY * 1000
                airGramsPerSecond * 3600 / (AIR_FUEL_RATIO * PETROL_G_PER_L) to FuelSource.VE_MAP
            }
            else -> return null
        }
        return raw.first * stats.calibration to raw.second
    }

    companion object {
        const val AIR_FUEL_RATIO = 14.7
        const val PETROL_G_PER_L = 740.0
        const val VOLUMETRIC_EFFICIENCY = 0.85
        const val REFILL_PCT = 10.0
    }
}

/** Integrates speed and fuel flow over time into the trip, the average and the trip row. */
class TripRecorder {
    class Totals {
        var distanceKm = 0.0
        var fuelLiters = 0.0
    }

    val totals = Totals()
    var lastPoint: Long? = null
    /** Time and speed of every reading of this trip. */
    val points = mutableListOf<Pair<Long, Double>>()
    var startedAt: Long? = null
    var lastSpeedKph: Double? = null
    var lastFuelRate: Double? = null

    /** Records every reading the poll loop marks in the session's loadState with its time. */
    suspend fun track(session: ObdSession) {
        session.loadState.collect { time -> if (time > 0) record(session, time, session.connectionStateFlow.value.sensorValues) }
    }

    fun record(session: ObdSession, now: Long, values: Map<String, Double?>) {
        val speed = values["speed"] ?: return
        val stats = session.tripState
        val flow = session.fuelTracker.litersPerHour(values, stats)
        val last = lastPoint
        if (last == null) {
            startedAt = now
        } else {
            val hours = (now - last) / 3_600_000.0
            val km = ((lastSpeedKph ?: speed) + speed) / 2 * hours
            totals.distanceKm += km
            if (flow != null) {
                val liters = ((lastFuelRate ?: flow.first) + flow.first) / 2 * hours
                totals.fuelLiters += liters
                stats.average.km += km
                stats.average.liters += liters
            }
        }
        lastPoint = now
        lastSpeedKph = speed
        lastFuelRate = flow?.first
        points.add(now to speed)
        stats.trip.km = totals.distanceKm
        stats.trip.liters = totals.fuelLiters

        val elapsed = now - (startedAt ?: now)
        session.activeSession?.apply {
            distanceKm = totals.distanceKm
            maxSpeed = maxOf(maxSpeed, speed)
            elapsedMs = elapsed
            avgSpeed = if (elapsed > 0) distanceKm / (elapsed / 3_600_000.0) else 0.0
        }
        session.lastSampleTime = now
        val instant = flow?.first?.takeIf { it > 0.0 }?.let { speed / it }
        val fuel = TripData(
            flow?.second, flow?.first, stats.average.kmPerLiter, stats.average.km, instant,
            stats.trip.kmPerLiter, totals.distanceKm, totals.fuelLiters, stats.calibration,
        )
        session.connectionState.update {
            it.copy(fuel = fuel, trip = TripStats(fuel.avgKmPerLiter, fuel.tripKmPerLiter, fuel.instantKmPerLiter))
        }
    }
}
