/*
 * Reads sleep sessions from Health Connect over one continuous window and sends them through
 * ZenleDor. getData returns SpikeSleepData, and postData returns a SpikeWebhookJob. The day ranges
 * decide only the window's bounds. A multi-day span runs from the first range's start to the last
 * range's end. Any other range count uses a window from 15:00 before the start day to 15:00 of the
 * end day. After that comes a timed read, a server call with the caller's own from and to, and
 * then a mapped Success or a thrown SpikeServerException.
 */
package com.zenledor.model

import androidx.annotation.Keep
import com.zenledor.SpikeExceptions
import com.zenledor.SpikeRawDataType
import com.zenledor.obfuscated.aggregate.HealthConnectReader
import com.zenledor.obfuscated.api.Success
import com.zenledor.obfuscated.api.ZenleDor
import com.zenledor.obfuscated.continuations.DebugLogger
import com.zenledor.obfuscated.continuations.FailureLogger
import com.zenledor.obfuscated.continuations.SuccessLogger
import com.zenledor.obfuscated.dates.DateUtils
import com.zenledor.obfuscated.time.TimeRange
import com.zenledor.obfuscated.logging.LoggerWrapper
import java.time.Instant
import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit

@Keep
class SpikeSleepDataType : SpikeDataType<SpikeSleepData>() {

    override suspend fun getData(
        healthConnectManager: HealthConnectReader,
        zenleDor: ZenleDor,
        spikeUserId: String,
        from: OffsetDateTime,
        to: OffsetDateTime,
        logger: LoggerWrapper?
    ): SpikeSleepData {

        val timeRanges = DateUtils.dayRanges(from, to)

        // A single day is read from 15:00 of the previous day up to 15:00 of the end day
        val timeRanges2: Pair<Instant, Instant> =
            if (timeRanges.size > 1) timeRanges.first().start to timeRanges.last().end
            else from.minusDays(1).truncatedTo(ChronoUnit.DAYS).withHour(15).toInstant() to
                    to.truncatedTo(ChronoUnit.DAYS).withHour(15).toInstant()

        val readFromHealthConnectStartTime = OffsetDateTime.now()
        // A single read covers the whole window rather than one read per day.
        val rawData = healthConnectManager.readSleepSessions(
            TimeRange(
                timeRanges2.first,
                timeRanges2.second
            )
        )
        val readFromHealthConnectEndTime = OffsetDateTime.now()

        if (logger != null) DebugLogger.log("SpikeSleepDataType.getData() with rawData: ", rawData, logger)
        // The request carries the caller's from and to, not the widened window, so they can differ
        // from the range actually read.
        when (val result = zenleDor.fetchData(
            data = rawData,
            dataType = SpikeRawDataType.SLEEP,
            dateFrom = from,
            dateTo = to,
            startCollectedAt = readFromHealthConnectStartTime,
            endCollectedAt = readFromHealthConnectEndTime,
            spikeUserId = spikeUserId
        )) {
            is Success -> {
                if (logger != null) SuccessLogger.log("SpikeSleepDataType.getData() success with result: ", result, logger)
                // Null date fields in the reply stay null. Present ones are parsed.
                return SpikeSleepData(
                    result.data.dateFrom?.let { DateUtils.parseDateTime(it, logger) },
                    result.data.dateTo?.let { DateUtils.parseDateTime(it, logger) },
                    result.data.endUserId,
                    result.data.sources,
                    result.data.collectedAt?.let { DateUtils.parseDateTime(it, logger) },
                    result.data.entries
                )
            }
            else -> {
                if (logger != null) FailureLogger.log("SpikeSleepDataType.getData() failed with result: ", result, logger)
                // Any non-Success result becomes this exception, and its details appear only in
                // the log.
                throw SpikeExceptions.SpikeServerException()
            }
        }
    }

    override suspend fun postData(
        healthConnectManager: HealthConnectReader,
        zenleDor: ZenleDor,
        spikeUserId: String,
        from: OffsetDateTime,
        to: OffsetDateTime,
        logger: LoggerWrapper?
    ): SpikeWebhookJob {

        val timeRanges = DateUtils.dayRanges(from, to)

        // A single day is read from 15:00 of the previous day up to 15:00 of the end day
        val timeRanges2: Pair<Instant, Instant> =
            if (timeRanges.size > 1) timeRanges.first().start to timeRanges.last().end
            else from.truncatedTo(ChronoUnit.DAYS).minusDays(1).withHour(15).toInstant() to
                    to.truncatedTo(ChronoUnit.DAYS).withHour(15).toInstant()

        val readFromHealthConnectStartTime = OffsetDateTime.now()
        // Same single read over the whole window as getData, bracketed by the collection
        // timestamps.
        val rawData = healthConnectManager.readSleepSessions(
            TimeRange(
                timeRanges2.first,
                timeRanges2.second
            )
        )
        val readFromHealthConnectEndTime = OffsetDateTime.now()

        if (logger != null) DebugLogger.log("SpikeSleepDataType.postData() with rawData: ", rawData, logger)
        when (val result = zenleDor.postData(
            data = rawData,
            dataType = SpikeRawDataType.SLEEP,
            dateFrom = from,
            dateTo = to,
            startCollectedAt = readFromHealthConnectStartTime,
            endCollectedAt = readFromHealthConnectEndTime,
            spikeUserId = spikeUserId
        )) {
            is Success -> {
                if (logger != null) SuccessLogger.log("SpikeSleepDataType.postData() success with result: ", result, logger)
                // All four reply dates are parsed without the null guard used in getData.
                return SpikeWebhookJob(
                    result.data.notificationId,
                    this,
                    result.data.payloadSize,
                    result.data.callbackUrl,
                    DateUtils.parseDateTime(result.data.dateFrom, logger),
                    DateUtils.parseDateTime(result.data.dateTo, logger),
                    DateUtils.parseDateTime(result.data.collectedAt, logger),
                    DateUtils.parseDateTime(result.data.submittedAt, logger)
                )
            }
            else -> {
                if (logger != null) FailureLogger.log("SpikeSleepDataType.postData() failed with result: ", result, logger)
                // Post failures raise the same exception as fetch failures.
                throw SpikeExceptions.SpikeServerException()
            }
        }
    }
}
