package id.hucar.sync

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** One trouble code of a health snapshot. */
@Serializable
data class HealthDtcDto(val code: String, val description: String, val severity: String)

/** One warning or note of a health snapshot. */
@Serializable
data class HealthFindingDto(val message: String)

/** The car's health as last diagnosed: the headline status, the codes and the findings. */
@Serializable
data class HuHealthDto(val status: String, val items: List<HealthDtcDto>, val extras: List<HealthFindingDto>)

/** A saved snapshot of the car's data. */
@Serializable
class HuSnapshot

/** A calibration profile for one car model. */
@Serializable
data class CalibrationDto(val model: String)

object SyncJson {
    private val json = Json { ignoreUnknownKeys = true }

    fun <T> decode(text: String, serializer: KSerializer<T>): T = json.decodeFromString(serializer, text)

    fun <T> encode(value: T, serializer: KSerializer<T>): String = json.encodeToString(serializer, value)
}
