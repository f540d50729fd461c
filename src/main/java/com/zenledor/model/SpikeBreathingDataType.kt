/*
 * Reads breathing records from Health Connect over a requested window and sends them to ZenleDor
 * under SpikeRawDataType.BREATHING. getData asks for the processed result and wraps it in
 * SpikeBreathingData, whose constructor narrows the generic entries; postData submits the same
 * kind of payload and returns a SpikeWebhookJob instead. In both, the order is fixed: dates from
 * the bounds, a timestamp, the read, a second timestamp, logging, then the network call. A
 * non-Success response is logged as a failure and replaced by SpikeServerException.
 */
package com.zenledor.model

import androidx.annotation.Keep

import com.zenledor.SpikeExceptions
import com.zenledor.SpikeRawDataType
import com.zenledor.obfuscated.aggregate.HealthConnectReader
import com.zenledor.obfuscated.api.Success
import com.zenledor.obfuscated.api.ZenleDor
import com.zenledor.obfuscated.continuations.failure
import com.zenledor.obfuscated.continuations.log
import com.zenledor.obfuscated.continuations.success
import com.zenledor.obfuscated.dates.dayRangesTo
import com.zenledor.obfuscated.dates.parseDateTimeTo
import com.zenledor.obfuscated.logging.LoggerWrapper

import java.time.OffsetDateTime

@Keep
class SpikeBreathingDataType : SpikeDataType<SpikeBreathingData>() {
    @Throws(
        SpikeExceptions.ZenleDorException::class,
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class,
        SpikeExceptions.SpikeServerException::class
    )
    /**
     * Produces SpikeBreathingData for from..to; a result is returned only when fetchData answers
     * with Success, and the declared exceptions are checked ones for Java callers.
     */
    override suspend fun getData(
        healthConnectManager: HealthConnectReader,
        zenleDor: ZenleDor,
        spikeUserId: String,
        from: OffsetDateTime,
        to: OffsetDateTime,
        logger: LoggerWrapper?
    ): SpikeBreathingData {
        val dates = from dayRangesTo to
        // The times right before and after the Health Connect read are sent along with the data
        val readStartedAt = OffsetDateTime.now()
        // Only this read sits between the two timestamps, so the pair measures how long the Health
        // Connect query took and nothing else.
        val rawData = healthConnectManager.readBreathing(dates)
        val readFinishedAt = OffsetDateTime.now()
        logger?.log("SpikeBreathingDataType.getData() with rawData: ", rawData)
        // The requested from and to are sent unchanged alongside the raw data, even though the
        // read itself used the derived dates.
        val response = zenleDor.fetchData(
            rawData,
            SpikeRawDataType.BREATHING,
            from,
            to,
            readStartedAt,
            readFinishedAt,
            spikeUserId)
        return when(response) {
            is Success -> {
                logger?.success("SpikeBreathingDataType.getData() success with result: ", response)
                // The let calls skip parsing when a date string is null, leaving that field null;
                // entries are handed over untyped and narrowed inside SpikeBreathingData.
                SpikeBreathingData(
                    response.data.dateFrom?.let { dateString -> dateString parseDateTimeTo logger  },
                    response.data.dateTo?.let { dateString -> dateString parseDateTimeTo logger },
                    response.data.endUserId,
                    response.data.sources,
                    response.data.collectedAt?.let { dateString -> dateString parseDateTimeTo logger },
                    response.data.entries
                )
            }
            else -> {
                // The logger is optional, so with no logger the failing response is dropped and
                // only the exception reaches the caller.
                logger?.failure("SpikeBreathingDataType.getData() failed with result: ", response)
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
     * Mirrors getData up to the network call, then uses zenleDor.postData, so the caller receives
     * a job record describing the submission instead of breathing entries.
     */
    override suspend fun postData(
        healthConnectManager: HealthConnectReader,
        zenleDor: ZenleDor,
        spikeUserId: String,
        from: OffsetDateTime,
        to: OffsetDateTime,
        logger: LoggerWrapper?
    ): SpikeWebhookJob {
        val dates = from dayRangesTo to
        val readStartedAt = OffsetDateTime.now()
        val rawData = healthConnectManager.readBreathing(dates)
        val readFinishedAt = OffsetDateTime.now()
        logger?.log("SpikeBreathingDataType.postData() with rawData: ", rawData)
        val response = zenleDor.postData(
            rawData,
            SpikeRawDataType.BREATHING,
            from,
            to,
            readStartedAt,
            readFinishedAt,
            spikeUserId)
        return when(response) {
            is Success -> {
                logger?.success("SpikeBreathingDataType.postData() success with result: ", response)
                // Passing this lets the returned job name the data type that produced it; every
                // date field is parsed straight from the response without a null check.
                SpikeWebhookJob(
                    response.data.notificationId,
                    this,
                    response.data.payloadSize,
                    response.data.callbackUrl,
                    response.data.dateFrom parseDateTimeTo logger,
                    response.data.dateTo parseDateTimeTo logger,
                    response.data.collectedAt parseDateTimeTo logger,
                    response.data.submittedAt parseDateTimeTo logger,
                )
            }
            else -> {
                logger?.failure("SpikeBreathingDataType.postData() failed with result: ", response)
                throw SpikeExceptions.SpikeServerException()
            }
        }
    }
}
