package app.healthconnect

import java.time.Instant
import java.time.OffsetDateTime

/**
 * Dates the Flutter side sends: ISO-8601 text with an offset or Z.
 */
object InstantUtils {
    fun parse(value: String): Instant = OffsetDateTime.parse(value).toInstant()
}
