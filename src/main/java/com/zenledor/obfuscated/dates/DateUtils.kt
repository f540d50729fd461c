package com.zenledor.obfuscated.dates

import androidx.health.connect.client.records.HeartRateVariabilityRmssdRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import com.zenledor.obfuscated.time.TimeRange
import com.zenledor.obfuscated.logging.LoggerWrapper
import java.time.Instant
import java.time.OffsetDateTime
import java.time.OffsetTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatterBuilder
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoField
import java.time.temporal.ChronoUnit

/**
 * Utility object for date and time manipulation.
 */
object DateUtils {
    // Call forms of the extensions below
    fun sumDurationByType(stages: List<SleepSessionRecord.Stage>, type: Int): Long = stages.sumDurationByType(type)
    fun averageValue(records: List<HeartRateVariabilityRmssdRecord>): Double? = records.averageValue()
    fun averageHeartRateVariability(records: List<HeartRateVariabilityRmssdRecord>): Double? = records.averageValue()
    fun formatDateTime(dateTime: OffsetDateTime?): String? = dateTime?.formatDateTime()
    fun formatInstant(instant: Instant, zoneOffset: ZoneOffset?): String = instant.formatInstant(zoneOffset)
    fun parseDateTime(text: String, logger: LoggerWrapper?): OffsetDateTime = text.parseDateTime(logger)
    fun maxTotalPerGroup(records: List<StepsRecord>): Long = records.maxTotalPerGroup()


    /**
     * Generates a list of consecutive day-like ranges between the provided dates.
     *
     * @param startDate Start date, or null for now.
     * @param endDate End date, or null for now.
     * @return List of date ranges.
     */
    fun dayRanges(
        startDate: OffsetDateTime?,
        endDate: OffsetDateTime?
    ): ArrayList<TimeRange> {
        // Converting to Instant drops the offset, so ranges carry only absolute times.
        fun toSpikeFormat(time: OffsetDateTime) = time.toInstant()

        val ranges = arrayListOf<TimeRange>()
        // The start is moved back to midnight in its own offset, so the first range covers a whole
        // day.
        var currentStart =
            (startDate ?: OffsetDateTime.now())
                .truncatedTo(ChronoUnit.DAYS)
        val finalEnd = endDate ?: OffsetDateTime.now()
        // The end is pushed to the last nanosecond of its day, which makes the last range a whole
        // day too.
        val adjustedEnd =
            finalEnd.truncatedTo(ChronoUnit.DAYS).plusDays(1).minusNanos(1)


        // Start 15:30 on day 1 and end 09:00 on day 3 give three ranges, each from 00:00 to
        // 23:59:59.999999999.
        while (currentStart.truncatedTo(ChronoUnit.DAYS)
                .isBefore(adjustedEnd.truncatedTo(ChronoUnit.DAYS))
        ) {
            val currentEnd = currentStart.truncatedTo(ChronoUnit.DAYS).plusDays(1).minusNanos(1)

            val spikeRange = TimeRange(
                toSpikeFormat(currentStart),
                toSpikeFormat(currentEnd)
            )
            ranges.add(spikeRange)
            // The next range starts one nanosecond after this one ends, so ranges neither overlap
            // nor leave gaps.
            currentStart = currentEnd.plusNanos(1)
        }

        // The loop stops before the end's own day, so that day is added here.
        if (!currentStart.isEqual(adjustedEnd))
            ranges.add(TimeRange(
                toSpikeFormat(currentStart),
                toSpikeFormat(adjustedEnd))
            )

        return ranges
    }
}

/**
 * Extension function to sum the durations of the entries of the given type.
 *
 * @param type Entry type.
 * @return Total duration in seconds for the specified type.
 */
fun List<SleepSessionRecord.Stage>.sumDurationByType(type: Int): Long =
    this.sumOf { stage ->
        if (stage.stage == type) stage.endTime.epochSecond - stage.startTime.epochSecond else 0L
    }

/**
 * Extension function to calculate the average value of the records.
 *
 * @return Average value or null if the sum is zero (including an empty list).
 */
fun List<HeartRateVariabilityRmssdRecord>.averageValue(): Double? =
    sumOf { it.heartRateVariabilityMillis }.takeIf { it != 0.0 }
        ?.div(this.size)

/**
 * Extension function to convert OffsetDateTime to a formatted string with timezone and milliseconds
 */
fun OffsetDateTime.formatDateTime(): String {
    val formatter = DateTimeFormatterBuilder()
        .appendPattern("yyyy-MM-dd HH:mm:ss")
        .appendFraction(ChronoField.MILLI_OF_SECOND, 2, 3, true) // 2-3 digits for milliseconds
        .appendOffset("+HH:MM", "Z") // offset as +HH:MM, or Z when zero
        .toFormatter()

    // The pattern uses a space, and it is turned into "T" afterward. The output looks like
    // "T10:05:03.12+02:00".
    return formatter.format(this).replace(" ", "T")
}

/**
 * Extension function to convert Instant to a formatted string with timezone and milliseconds
 */
fun Instant.formatInstant(zoneOffset: ZoneOffset?): String {
    val formatter = DateTimeFormatterBuilder()
        .appendPattern("yyyy-MM-dd HH:mm:ss")
        .appendFraction(ChronoField.MILLI_OF_SECOND, 2, 3, true) // 2-3 digits for milliseconds
        .appendOffset("+HH:MM", "Z") // offset as +HH:MM, or Z when zero
        .toFormatter()
    // A null offset uses the device's current offset, not the one in force at this instant.
    val timezone = OffsetDateTime.ofInstant(this, zoneOffset ?: OffsetTime.now().offset)

    return formatter.format(timezone).replace(" ", "T")
}

/**
 * Never throws on bad input. It returns the current time, and the logger may be null.
 */
fun String.parseDateTime(logger: LoggerWrapper?): OffsetDateTime {
    return try {
        logger?.logInfo("Parsing date string: ${this}")
        // The string must include an offset, or parsing fails.
        OffsetDateTime.parse(this)
    } catch (e: DateTimeParseException) {
        logger?.logError("Error parsing date string: ${this}. Using current time instead.")
        OffsetDateTime.now()
    }
}

/**
 * Extension function to get the largest per-origin total, grouping the records by origin package
 */
fun List<StepsRecord>.maxTotalPerGroup(): Long {
    // An empty list gives 0.
    return this.groupBy { it.metadata.dataOrigin.packageName }
        .map { it.value.sumOf { it.count } }
        .maxOrNull() ?: 0L
}

fun dayRanges(startDate: OffsetDateTime?, endDate: OffsetDateTime?): ArrayList<TimeRange> = DateUtils.dayRanges(startDate, endDate)
@JvmName("dayRangesFrom")
fun OffsetDateTime?.dayRanges(endDate: OffsetDateTime?): ArrayList<TimeRange> = DateUtils.dayRanges(this, endDate)
infix fun OffsetDateTime?.dayRangesTo(endDate: OffsetDateTime?): ArrayList<TimeRange> = DateUtils.dayRanges(this, endDate)
infix fun String.parseDateTimeTo(logger: LoggerWrapper?): OffsetDateTime = parseDateTime(logger)
fun String.toOffsetDateTime(logger: LoggerWrapper?): OffsetDateTime = parseDateTime(logger)
