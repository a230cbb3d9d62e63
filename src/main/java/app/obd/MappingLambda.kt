/*
 * Converts one untyped argument according to a fixed case index. The cases scale raw OBD response
 * bytes into numbers, filter and parse tab-separated trouble-code rows, pull ids or keys out of
 * objects, and build a protocol object from ViewModel creation extras.
 */
package app.obd

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.calibration.supportedModels
import app.data.Record
import app.ui.ObdProtocol
import app.ui.UiItem
import id.hucar.HuCarApp
import id.hucar.sync.CalibrationDto

// Several small single-argument lambdas folded into one class; caseIndex picks the body.
internal class MappingLambda(private val caseIndex: Int) : (Any?) -> Any? {
    /**
     * Each case casts the argument without checking, so a mismatched type throws
     * ClassCastException.
     */
    override fun invoke(value: Any?): Any? = when (caseIndex) {
        // The byte has an offset of 40, so 130 gives 90.0.
        0 -> (value as IntArray)[0] - 40.0
        // For example, 200 gives 100.0 - 64 = 36.0.
        1 -> (value as IntArray)[0] / 2.0 - 64
        2 -> (value as IntArray)[0] / 200.0
        3 -> (value as IntArray)[0] * 3.0
        4 -> (value as IntArray)[0].toDouble()
        5 -> (value as IntArray)[0] / 200.0
        // This is the only case that takes a plain Int, formatted as two uppercase hex digits, so
        // 10 gives "0A".
        6 -> String.format("%02X", value as Int)
        7 -> (value as IntArray)[0] / 200.0
        8 -> (value as IntArray)[0] / 200.0
        9 -> (value as IntArray)[0] / 200.0
        // Bytes 2 and 3 form a 16-bit word scaled to the range 0–8, so 0x80 and 0x00 give 32768 ×
        // 8 / 65536 = 4.0.
        10 -> (value as IntArray).let { (it[2] * 256 + it[3]) * 8.0 / 65536 }
        // Bytes 0x80 and 0x00 give 128 - 128 = 0.0.
        11 -> (value as IntArray).let { (it[2] * 256 + it[3]) / 256.0 - 128 }
        12 -> ObdUtil.combineBytes(value as IntArray) / 10 - 40
        13 -> ObdUtil.combineBytes(value as IntArray) / 10 - 40
        14 -> (value as String).let { !it.isBlank() && !it.startsWith("#") }
        15 -> (value as String).split('\t')
        // Only rows with exactly eight columns pass this check.
        16 -> (value as List<*>).size == 8
        17 -> (value as List<*>).let { f ->
            runCatching {
                // An unknown severity name becomes null, which drops the row.
                Severity.valueOf(f[1] as String)
            }.getOrNull()?.let {
                SuzukiDtc(f[0] as String, it, f[2] as String,
                    f[3] as String, f[4] as String, f[5] as String,
                    (f[6] as String).takeIf { column -> column != "-" },
                    f[7] as String,
                )
            }
        }
        // For example, "P0301" becomes "P 0 3 0 1".
        18 -> (value as DtcAssessment).code.text().toCharArray().joinToString(" ")
        19 -> (value as CalibrationDto).let { d ->
            supportedModels.contains(d.model)
        }
        20 -> (value as CreationExtras).let { ctx ->
            val app = ctx[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as HuCarApp
            ObdProtocol(app.repository)
        }
        21 -> (value as UiItem).id
        22 -> (value as PairedDevice).address
        23 -> (value as PairedDevice).let { "found-${it.address}" }
        24 -> (value as DtcAssessment).code.text()
        25 -> (value as u.t_2).let { u.b_2(k0.f_2.C(u.t_2.b)) }
        26 -> (value as SensorDef).key
        27 -> (value as u.t_2).let { u.b_2(k0.f_2.C(u.t_2.b)) }
        28 -> (value as Pair<*, *>).let { "sw_${it.first}" }
        else -> (value as Record).id
    }
}
