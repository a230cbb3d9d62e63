package app.obd

import java.util.Locale

/** Conversions of OBD-II data bytes (SAE J1979) that several PIDs share, and small number helpers. */
object ObdMath {
    /** A * 100 / 255: 0xFF gives 100 %. */
    @JvmStatic
    fun pct(data: IntArray): Double = data[0] * 100.0 / 255

    /** Fuel trim and EGR error, (A - 128) * 100 / 128: 0x80 gives 0 %, 0xA0 gives +25 %. */
    @JvmStatic
    fun trim(data: IntArray): Double = (data[0] - 128) * 100.0 / 128

    /** Equivalence ratio lambda, (A * 256 + B) * 2 / 65536: 0x80 0x00 gives 1.0. */
    @JvmStatic
    fun w(data: IntArray): Double = combineBytes(data) * 2 / 65536

    /** The first two bytes as one big-endian 16-bit value: 0x1A 0xF8 gives 6904.0. */
    @JvmStatic
    fun combineBytes(data: IntArray): Double = (data[0] * 256 + data[1]).toDouble()

    @JvmStatic
    fun coerceAtLeast(value: Long, minimum: Long): Long = if (value < minimum) minimum else value

    /** Volts for the spoken warnings, one decimal with the Indonesian comma: 11.84 gives "11,8". */
    @JvmStatic
    fun formatVolts(volts: Double): String = String.format(Locale.forLanguageTag("id-ID"), "%.1f", volts)
}

typealias ObdUtil = ObdMath
