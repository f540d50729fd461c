package app.healthconnect

import com.zenledor.SpikeDataTypes
import com.zenledor.SpikeExceptions
import com.zenledor.SpikeLogger
import com.zenledor.healthconnect.HealthConnectAvailability
import com.zenledor.model.SpikeData
import com.zenledor.model.SpikeDataType
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId

/** Log levels of the v1 bridge, with the label the Flutter side receives. */
enum class LogLevel(val label: String) {
    DEBUG("debug"),
    INFO("info"),
    ERROR("error"),
}

/** A SpikeLogger that hands every enabled line to a callback, tagged with its connection id. */
class CallbackLogger(
    private val connectionId: String,
    private val callback: (String, LogLevel, String) -> Unit
) : SpikeLogger {
    override val isDebugEnabled = true
    override val isInfoEnabled = true
    override val isErrorEnabled = true

    override fun debug(message: String) = callback(connectionId, LogLevel.DEBUG, message)
    override fun info(message: String) = callback(connectionId, LogLevel.INFO, message)
    override fun error(message: String) = callback(connectionId, LogLevel.ERROR, message)
}

fun SpikeExceptions.toExceptionType(): String = code

/** A data type by its name in SpikeDataTypes, e.g. "steps" or "heart_rate". */
fun String.toDataType(): SpikeDataType<SpikeData> {
    val field = SpikeDataTypes::class.java.declaredFields.firstOrNull { it.name.equals(this, ignoreCase = true) }
        ?: throw SpikeExceptions.SpikeException("Unknown data type: $this")
    @Suppress("UNCHECKED_CAST")
    return field.get(null) as SpikeDataType<SpikeData>
}

fun HealthConnectAvailability.toAvailability(): String = name.lowercase()

/** Epoch milliseconds in the device's time zone. */
fun Long.toOffsetDateTime(): OffsetDateTime = OffsetDateTime.ofInstant(Instant.ofEpochMilli(this), ZoneId.systemDefault())
