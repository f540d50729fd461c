/*
 * Reads daily activity summaries from Health Connect through HealthConnectReader for a date span
 * and sends them to ZenleDor tagged ACTIVITIES_SUMMARY. getData returns the processed response as
 * SpikeActivitiesSummaryData, and postData returns the SpikeWebhookJob that ZenleDor reports. Both
 * methods derive day ranges from from and to, time the local read, log the raw data, and then
 * either map a Success result or throw SpikeServerException for anything else. The steps match
 * SpikeActivitiesStreamDataType except for the reader call and the tag.
 */
package com.zenledor.model

import androidx.annotation.Keep

import com.zenledor.SpikeExceptions
import com.zenledor.SpikeRawDataType
import com.zenledor.network.response.SpikeResponse
import com.zenledor.network.response.SpikeWebhookJobResponse
import com.zenledor.obfuscated.aggregate.HealthConnectReader
import com.zenledor.obfuscated.api.Success
import com.zenledor.obfuscated.api.ZenleDor
import com.zenledor.obfuscated.continuations.DebugLogger
import com.zenledor.obfuscated.continuations.FailureLogger
import com.zenledor.obfuscated.continuations.SuccessLogger
import com.zenledor.obfuscated.dates.DateUtils
import com.zenledor.obfuscated.logging.LoggerWrapper

import java.time.OffsetDateTime

/**
 * Passed as `this` into every SpikeWebhookJob that postData creates, so the job refers back to the
 * summary type.
 */
@Keep
public class SpikeActivitiesSummaryDataType : SpikeDataType<SpikeActivitiesSummaryData>() {

    /**
     * Lists the exceptions for Java callers, since Kotlin has no checked exceptions. Only
     * SpikeServerException is thrown directly in the body; the others can only come from the
     * called code.
     */
    @Throws(
            SpikeExceptions.ZenleDorException::class,
            SpikeExceptions.SpikeInvalidDateRangeException::class,
            SpikeExceptions.SpikePermissionsNotGrantedException::class,
            SpikeExceptions.SpikeServerException::class
    )
    /**
     * A suspend function, so it must be called from a coroutine. The span from and to is forwarded
     * to ZenleDor as given, in addition to the day ranges built from it.
     */
    override suspend fun getData(
            healthConnectManager: HealthConnectReader,
            zenleDor: ZenleDor,
            spikeUserId: String,
            from: OffsetDateTime,
            to: OffsetDateTime,
            logger: LoggerWrapper?
    ): SpikeActivitiesSummaryData {
        // readSummaryDays is given these ranges rather than the raw span.
        val dayRanges = DateUtils.dayRanges(from, to)
        // These two timestamps surround only the local read. For example, a read from 09:30:00 to
        // 09:30:01 sends a one-second window, whatever the ZenleDor call later takes.
        val startTime = OffsetDateTime.now()
        val rawData = healthConnectManager.readSummaryDays(dayRanges)
        val endTime = OffsetDateTime.now()

        // Logging happens only with a non-null logger; without one the method behaves the same but
        // records nothing.
        logger?.let { DebugLogger.log("SpikeActivitiesSummaryDataType.getData() with rawData: ", rawData, it) }

        // Any result that is not Success goes to the else branch, whatever its type.
        when (
                val fetchAndProcessResult =
                        zenleDor.fetchData(
                                rawData,
                                SpikeRawDataType.ACTIVITIES_SUMMARY,
                                from,
                                to,
                                startTime,
                                endTime,
                                spikeUserId
                        )
        ) {
            is Success -> {
                logger?.let {
                    SuccessLogger.log(
                            "SpikeActivitiesSummaryDataType.getData() success with result: ",
                            fetchAndProcessResult,
                            it
                    )
                }
                // This is a plain cast, so a Success payload of another type throws
                // ClassCastException instead of SpikeServerException.
                val result = fetchAndProcessResult.data as SpikeResponse
                // Dates are parsed only when present, so absent ones stay null. The constructor
                // turns null entries into an empty list.
                return SpikeActivitiesSummaryData(
                        result.dateFrom?.let { DateUtils.parseDateTime(it, logger) },
                        result.dateTo?.let { DateUtils.parseDateTime(it, logger) },
                        result.endUserId,
                        result.sources,
                        result.collectedAt?.let { DateUtils.parseDateTime(it, logger) },
                        result.entries
                )
            }
            else -> {
                // This log is the only place failure details appear.
                logger?.let {
                    FailureLogger.log(
                            "SpikeActivitiesSummaryDataType.getData() failed with result: ",
                            fetchAndProcessResult,
                            it
                    )
                }
                // Every non-Success result maps to the same exception, so failure kinds are not
                // distinguished.
                throw SpikeExceptions.SpikeServerException()
            }
        }
    }

    @Throws(
            SpikeExceptions.ZenleDorException::class,
            SpikeExceptions.SpikeInvalidDateRangeException::class,
            SpikeExceptions.SpikePermissionsNotGrantedException::class,
            SpikeExceptions.SpikeServerException::class
    )
    /**
     * Runs the same sequence as getData, but calls zenleDor.postData and returns the resulting job
     * instead of the summary data.
     */
    override suspend fun postData(
            healthConnectManager: HealthConnectReader,
            zenleDor: ZenleDor,
            spikeUserId: String,
            from: OffsetDateTime,
            to: OffsetDateTime,
            logger: LoggerWrapper?
    ): SpikeWebhookJob {
        val dayRanges = DateUtils.dayRanges(from, to)
        val startTime = OffsetDateTime.now()
        val rawData = healthConnectManager.readSummaryDays(dayRanges)
        val endTime = OffsetDateTime.now()

        logger?.let { DebugLogger.log("SpikeActivitiesSummaryDataType.postData() with rawData: ", rawData, it) }

        when (
                val postAndProcessResult =
                        zenleDor.postData(
                                rawData,
                                SpikeRawDataType.ACTIVITIES_SUMMARY,
                                from,
                                to,
                                startTime,
                                endTime,
                                spikeUserId
                        )
        ) {
            is Success -> {
                logger?.let {
                    SuccessLogger.log(
                            "SpikeActivitiesSummaryDataType.postData() success with result: ",
                            postAndProcessResult,
                            it
                    )
                }
                // A payload that is not a SpikeWebhookJobResponse fails this cast with
                // ClassCastException.
                val result = postAndProcessResult.data as SpikeWebhookJobResponse
                // The four dates go to parseDateTime without the null guard used in getData.
                // `this` ties the job to this data type.
                return SpikeWebhookJob(
                        result.notificationId,
                        this,
                        result.payloadSize,
                        result.callbackUrl,
                        DateUtils.parseDateTime(result.dateFrom, logger),
                        DateUtils.parseDateTime(result.dateTo, logger),
                        DateUtils.parseDateTime(result.collectedAt, logger),
                        DateUtils.parseDateTime(result.submittedAt, logger)
                )
            }
            else -> {
                // Failure details are kept only when a logger was supplied.
                logger?.let {
                    FailureLogger.log(
                            "SpikeActivitiesSummaryDataType.postData() failed with result: ",
                            postAndProcessResult,
                            it
                    )
                }
                // Any non-Success post result becomes SpikeServerException with no detail
                // attached.
                throw SpikeExceptions.SpikeServerException()
            }
        }
    }
}
