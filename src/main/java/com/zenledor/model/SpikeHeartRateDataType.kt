/*
 * Reads heart-rate records for a date range through a HealthConnectReader and sends them to
 * ZenleDor tagged as SpikeRawDataType.HEART. getData asks for a processed SpikeResponse back,
 * while postData submits the records as a webhook job. Both build dayRanges from the from..to
 * range, stamp the time before and after the local read, and pass the records, stamps and user id
 * on. A Success payload is converted into SpikeHeartRateData or SpikeWebhookJob. Any other result
 * is logged when a logger exists and rethrown as SpikeServerException. No fields are kept, so each
 * call stands alone.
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
import com.zenledor.obfuscated.dates.dayRanges
import com.zenledor.obfuscated.dates.parseDateTime
import com.zenledor.obfuscated.logging.LoggerWrapper
import java.time.OffsetDateTime

@Keep
class SpikeHeartRateDataType: SpikeDataType<SpikeHeartRateData>() {

    @Throws(
        SpikeExceptions.ZenleDorException::class,
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class,
        SpikeExceptions.SpikeServerException::class
    )
    /**
     * Returns SpikeHeartRateData. Its entries come from the response unchanged and are typed later
     * by the SpikeHeartRateData constructor.
     */
    override suspend fun getData(
        healthConnectManager: HealthConnectReader,
        zenleDor: ZenleDor,
        spikeUserId: String,
        from: OffsetDateTime,
        to: OffsetDateTime,
        logger: LoggerWrapper?
    ): SpikeHeartRateData
    {
        val dayRanges = dayRanges(from,to)
        // The two now() stamps cover only readHeartRate, not the network call. A read from
        // 08:30:00 to 08:30:02 therefore reports a two-second collection window.
        val startDate = OffsetDateTime.now()
        val networkRequests = healthConnectManager.readHeartRate(dayRanges)
        val endDate = OffsetDateTime.now()
        if (logger != null) DebugLogger("SpikeHeartRateDataType.getData() with rawData: ", networkRequests, logger)
        val result = zenleDor.fetchData(networkRequests,
            SpikeRawDataType.HEART, from, to, startDate, endDate, spikeUserId)
        // Success is the only branch that returns; any other result ends in an exception.
        when(result) {
            is Success -> {
                if (logger != null) SuccessLogger("SpikeHeartRateDataType.getData() success with result: ", result, logger)
                with (result) {
                    // Each access casts data to SpikeResponse, so an unexpected payload type
                    // throws ClassCastException. Nullable date strings pass through ?. and remain
                    // null.
                    return SpikeHeartRateData(
                        (data as SpikeResponse).dateFrom?.parseDateTime(logger),
                        (data as SpikeResponse).dateTo?.parseDateTime(logger),
                        (data as SpikeResponse).endUserId,
                        (data as SpikeResponse).sources,
                        (data as SpikeResponse).collectedAt?.parseDateTime(logger),
                        (data as SpikeResponse).entries)
                }
            }
            else -> {
                if (logger != null) FailureLogger("SpikeHeartRateDataType.getData() failed with result: ", result, logger)
                // The thrown exception carries no result details; these reach only the logger, if
                // one was given.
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
     * Follows the getData pipeline but calls zenleDor.postData. It maps the
     * SpikeWebhookJobResponse into a SpikeWebhookJob.
     */
    override suspend fun postData(
        healthConnectManager: HealthConnectReader,
        zenleDor: ZenleDor,
        spikeUserId: String,
        from: OffsetDateTime,
        to: OffsetDateTime,
        logger: LoggerWrapper?
    ): SpikeWebhookJob
    {
        val dayRanges = dayRanges(from, to)
        val startDate = OffsetDateTime.now()
        val networkRequests = healthConnectManager.readHeartRate(dayRanges)
        val endDate = OffsetDateTime.now()
        val result = zenleDor.postData(networkRequests,
            SpikeRawDataType.HEART,
            from,
            to,
            startDate,
            endDate,
            spikeUserId)
        when(result) {
            is Success -> {
                if (logger != null) SuccessLogger("SpikeHeartRateDataType.postData() success with result: ", result, logger)
                with (result) {
                    // Inside this with, the job fields resolve on the response.
                    // this@SpikeHeartRateDataType is written explicitly because a bare this would
                    // refer to the response; it gives the job its originating data type.
                    return with (data as SpikeWebhookJobResponse) {
                        SpikeWebhookJob(
                            notificationId,
                            this@SpikeHeartRateDataType,
                            payloadSize,
                            callbackUrl,
                            dateFrom.parseDateTime(logger),
                            dateTo.parseDateTime(logger),
                            collectedAt.parseDateTime(logger),
                            submittedAt.parseDateTime(logger)
                        )
                    }
                }

            }
            else -> {
                if (logger != null) FailureLogger("SpikeHeartRateDataType.postData() failed with result: ", result, logger)
                // Only when a logger was passed is the failed result recorded before this
                // exception is thrown.
                throw SpikeExceptions.SpikeServerException()
            }
        }
    }
}
