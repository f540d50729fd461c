/*
 * Reads distance records over a span cut into day ranges and forwards them to ZenleDor. The reply
 * is mapped into either SpikeDistanceData or a SpikeWebhookJob. Each method stamps the time just
 * before and just after the local read and sends both stamps with the records. A Success reply is
 * logged and converted. Anything else is logged and raised as SpikeServerException, with no
 * details attached.
 */
package com.zenledor.model

import androidx.annotation.Keep
import com.zenledor.SpikeExceptions
import com.zenledor.SpikeRawDataType
import com.zenledor.obfuscated.aggregate.HealthConnectReader
import com.zenledor.obfuscated.api.ZenleDor
import com.zenledor.obfuscated.api.Success
import com.zenledor.obfuscated.continuations.DebugLogger
import com.zenledor.obfuscated.continuations.FailureLogger
import com.zenledor.obfuscated.continuations.SuccessLogger
import com.zenledor.obfuscated.dates.dayRanges
import com.zenledor.obfuscated.dates.toOffsetDateTime
import com.zenledor.obfuscated.logging.LoggerWrapper
import java.time.OffsetDateTime

/**
 * Distance variant of SpikeDataType, with T bound to SpikeDistanceData.
 */
@Keep
class SpikeDistanceDataType : SpikeDataType<SpikeDistanceData>() {

    /**
     * Builds SpikeDistanceData straight from the fetchData reply. Missing dates in the reply stay
     * null, and present ones are parsed with the optional logger.
     */
    @Throws(
        SpikeExceptions.ZenleDorException::class,
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class,
        SpikeExceptions.SpikeServerException::class
    )
    override suspend fun getData(
        healthConnectManager: HealthConnectReader,
        zenleDor: ZenleDor,
        spikeUserId: String,
        from: OffsetDateTime,
        to: OffsetDateTime,
        logger: LoggerWrapper?
    ): SpikeDistanceData {
        val ranges = from.dayRanges(to)
        // The timestamp before readDistance and the one after it together mark how long the local
        // read took. Both go to the server as they are.
        val callTime = OffsetDateTime.now()
        val rawData = healthConnectManager.readDistance(ranges = ranges)
        val readTime = OffsetDateTime.now()
        // These log calls run only when a logger was passed in.
        logger?.let { DebugLogger.log("SpikeDistanceDataType.getData() with rawData: ", rawData, it) }
        // A response of any type other than Success goes to the else branch.
        return when (val response = zenleDor.fetchData(rawData, SpikeRawDataType.DISTANCE, from, to, callTime, readTime, spikeUserId)) {
            is Success -> {
                logger?.let { SuccessLogger.log("SpikeDistanceDataType.getData() success with result: ", response, it) }
                response.data.let {
                    SpikeDistanceData(
                        dateFrom = it.dateFrom?.toOffsetDateTime(logger),
                        dateTo = it.dateTo?.toOffsetDateTime(logger),
                        endUserId = it.endUserId,
                        sources = it.sources,
                        collectedAt = it.collectedAt?.toOffsetDateTime(logger),
                        entries = it.entries
                    )
                }
            }

            else -> {
                logger?.let { FailureLogger.log("SpikeDistanceDataType.getData() failed with result: ", response, it) }
                // The response is not passed into the exception, so callers learn only that the
                // call failed.
                throw SpikeExceptions.SpikeServerException()
            }
        }
    }

    /**
     * Same read sequence as getData, but posting through zenleDor.postData. The reply's dates are
     * converted without null checks here.
     */
    @Throws(
        SpikeExceptions.ZenleDorException::class,
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class,
        SpikeExceptions.SpikeServerException::class
    )
    override suspend fun postData(
        healthConnectManager: HealthConnectReader,
        zenleDor: ZenleDor,
        spikeUserId: String,
        from: OffsetDateTime,
        to: OffsetDateTime,
        logger: LoggerWrapper?
    ): SpikeWebhookJob {
        val ranges = from.dayRanges(to)
        val callTime = OffsetDateTime.now()
        val rawData = healthConnectManager.readDistance(ranges = ranges)
        val readTime = OffsetDateTime.now()
        logger?.let { DebugLogger.log("SpikeDistanceDataType.postData() with rawData: ", rawData, it) }
        return when (val response = zenleDor.postData(rawData, SpikeRawDataType.DISTANCE, from, to, callTime, readTime, spikeUserId)) {
            is Success -> {
                logger?.let { SuccessLogger.log("SpikeDistanceDataType.postData() success with result: ", response, it) }
                response.data.let {
                    // The job keeps this instance as dataType, tying it back to distance.
                    SpikeWebhookJob(
                        notificationId = it.notificationId,
                        dataType = this,
                        submittedAt = it.submittedAt.toOffsetDateTime(logger),
                        payloadSize = it.payloadSize,
                        callbackUrl = it.callbackUrl,
                        dateFrom = it.dateFrom.toOffsetDateTime(logger),
                        dateTo = it.dateTo.toOffsetDateTime(logger),
                        collectedAt = it.collectedAt.toOffsetDateTime(logger)
                    )
                }
            }

            else -> {
                logger?.let { FailureLogger.log("SpikeDistanceDataType.postData() failed with result: ", response, it) }
                throw SpikeExceptions.SpikeServerException()
            }
        }
    }
}
