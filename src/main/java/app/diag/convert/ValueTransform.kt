/*
 * Turns one input into one output, and the integer kind chosen at construction picks the
 * conversion: text cleanup, hex formatting, building a serial descriptor, or scaling response
 * bytes into numbers. Each branch casts the input to the type it expects, so an input of the wrong
 * type throws ClassCastException. Any kind not listed falls to the else branch, which returns the
 * first array element as a Double.
 */
package app.diag.convert

import app.obd.ObdUtil
import id.hucar.sync.HealthDtcDto
import id.hucar.sync.HealthFindingDto
import id.hucar.sync.HuSnapshot
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonPrimitive
import java.util.Locale

/**
 * Converts a single value; [kind] selects the conversion.
 */
class ValueTransform(val kind: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            // Locale.ROOT keeps the result the same on every device locale; an empty string comes
            // back unchanged.
            0 -> (input as String).replaceFirstChar { it.titlecase(Locale.ROOT) }

            1 -> {
                val builder = input as ClassSerialDescriptorBuilder
                // Elements get their indices in call order, so reordering these five calls changes
                // each element's index.
                builder.element("JsonPrimitive", ResourceSupplier(1)() as SerialDescriptor)
                builder.element("JsonNull", ResourceSupplier(2)() as SerialDescriptor)
                builder.element("JsonLiteral", ResourceSupplier(3)() as SerialDescriptor)
                builder.element("JsonObject", ResourceSupplier(4)() as SerialDescriptor)
                builder.element("JsonArray", ResourceSupplier(5)() as SerialDescriptor)
                Unit
            }

            2 -> {
                (input as Map.Entry<*, *>).let { entry ->
                    val builder = StringBuilder()
                    // JsonPrimitive.toString quotes and escapes the key, while the value uses its
                    // own toString, so the entry "a" to 1 gives "a":1.
                    builder.append(JsonPrimitive(entry.key as String).toString())
                    builder.append(':').append(entry.value).toString()
                }
            }

            // The Formatter treats a negative Byte as unsigned, so 10 gives "0a" and -1 gives
            // "ff".
            3 -> (input as Byte).let { v -> "%02x".format(v) }

            4 -> (input as HuSnapshot).let { }

            5 -> (input as Byte).let { v -> "%02X".format(v) }

            // Only a line whose first character is '#' is dropped, so " #x" is kept.
            6 -> (input as String).let { line -> line.isNotBlank() && !line.startsWith("#") }

            // A tab at index 0 counts as missing and gives null; only the first tab splits, so
            // "k\tv\tw" gives ("k", "v\tw").
            7 -> (input as String).let { line ->
                val tab = line.indexOf('\t').takeIf { it > 0 }
                if (tab == null) null else line.substring(0, tab) to line.substring(tab + 1)
            }

            8 -> (input as HealthDtcDto).let { dto -> "${dto.code}${dto.description}" }

            9 -> (input as HealthFindingDto).let { f -> f.message }

            10 -> (input as IntArray).let { ObdUtil.combineBytes(it) / 4 }

            11 -> (input as IntArray).let {
                ObdUtil.combineBytes(it) / 10 - 40
            }

            // Destructuring reads element 0, so an empty array throws.
            12 -> (input as IntArray).let { (a) -> a.toDouble() }

            13 -> (input as IntArray).let {
                ObdUtil.combineBytes(it) / 10 - 40
            }

            14 -> (input as IntArray).let {
                ObdUtil.combineBytes(it) / 1000
            }

            15 -> (input as IntArray).let {
                ObdUtil.combineBytes(it) * 100 / 255
            }

            16 -> (input as IntArray).let { (mafHi, mafLo) ->
                // signed big-endian 16-bit value
                val raw = ((mafHi shl 8) or mafLo).toShort()
                // For example, bytes 0xFF and 0xFC give 0xFFFC, which is -4 as a Short and -1.0
                // after dividing.
                raw / 4.0
            }

            17 -> (input as IntArray).let { ObdUtil.combineBytes(it) * 10 }

            18 -> (input as IntArray).let {
                ObdUtil.combineBytes(it) * 0.079
            }

            19 -> (input as IntArray).let { ObdUtil.combineBytes(it) / 20 }

            20 -> (input as IntArray).let { (a) -> a - 40.0 }

            // For example, 100 gives 0.5.
            21 -> (input as IntArray).let { (a) -> a / 200.0 }

            22 -> (input as IntArray).let { (a) -> a - 40.0 }

            23 -> (input as IntArray).let { (a) -> a.toDouble() }

            24 -> (input as IntArray).let { ObdUtil.combineBytes(it) / 100 }

            // Bit 7 of the first byte becomes 0.0 or 1.0, so 0x85 gives 1.0.
            25 -> (input as IntArray).let { (a) -> a.shr(7).toDouble() }

            // The low seven bits are kept, so 0x85 gives 5.0.
            26 -> (input as IntArray).let { (a) -> a.and(0x7F).toDouble() }

            27 -> (input as IntArray).let { (a) -> a.toDouble() }

            28 -> (input as IntArray).let { (a) -> a - 40.0 }

            else -> (input as IntArray).let { (a) -> a.toDouble() }
        }
    }

}
