package app.obd

// Conversions of the PIDs that ObdPidRegistry names and no other class holds.
object PedalFMapper : (IntArray) -> Double { override fun invoke(data: IntArray) = ObdMath.pct(data) }
object CmdThrottleMapper : (IntArray) -> Double { override fun invoke(data: IntArray) = ObdMath.pct(data) }
object RelPedalMapper : (IntArray) -> Double { override fun invoke(data: IntArray) = ObdMath.pct(data) }
object EgrCmdMapper : (IntArray) -> Double { override fun invoke(data: IntArray) = ObdMath.pct(data) }
object EvapPurgeMapper : (IntArray) -> Double { override fun invoke(data: IntArray) = ObdMath.pct(data) }
object FuelLevelMapper : (IntArray) -> Double { override fun invoke(data: IntArray) = ObdMath.pct(data) }
object EthanolMapper : (IntArray) -> Double { override fun invoke(data: IntArray) = ObdMath.pct(data) }
object HybridBattMapper : (IntArray) -> Double { override fun invoke(data: IntArray) = ObdMath.pct(data) }
object StftB2Mapper : (IntArray) -> Double { override fun invoke(data: IntArray) = ObdMath.trim(data) }
object LtftB2Mapper : (IntArray) -> Double { override fun invoke(data: IntArray) = ObdMath.trim(data) }
object EgrErrMapper : (IntArray) -> Double { override fun invoke(data: IntArray) = ObdMath.trim(data) }
object DistMilMapper : (IntArray) -> Double { override fun invoke(data: IntArray) = ObdMath.combineBytes(data) }
object DistClearMapper : (IntArray) -> Double { override fun invoke(data: IntArray) = ObdMath.combineBytes(data) }
object TimeMilMapper : (IntArray) -> Double { override fun invoke(data: IntArray) = ObdMath.combineBytes(data) }
object TimeClearMapper : (IntArray) -> Double { override fun invoke(data: IntArray) = ObdMath.combineBytes(data) }
object RuntimeMapper : (IntArray) -> Double { override fun invoke(data: IntArray) = ObdMath.combineBytes(data) }

class RawDtcCompanion
class ScanDetectorCompanion
class SensorBufferCompanion

/** One buffered reading: the start of its one-second window and the value. */
class Sample(@JvmField val timestamp: Long, @JvmField val value: Double)

/** Told by ScanDetector when a timing profile failed its probe. */
fun interface StepListener {
    fun onStep()
}

object TelemetryCompanion {
    /** The engine counts as running above 400 rpm: cranking stays below that, idle is above it. */
    @JvmStatic
    fun running(values: Map<*, *>): Boolean = ((values["rpm"] as Double?) ?: 0.0) > 400.0
}
