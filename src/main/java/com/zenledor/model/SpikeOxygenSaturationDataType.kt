/*
 * Reads oxygen saturation records from Health Connect for a date span and passes them to the
 * ZenleDor client. getData turns the reply into SpikeOxygenSaturationData, and postData turns it
 * into a SpikeWebhookJob. Both methods run the same steps in order: split the span into day
 * ranges, time the Health Connect read, send the raw data with those timestamps, then map a
 * Success or throw SpikeServerException on any other result. Each log call runs only when a logger
 * is supplied.
 */
package com.zenledor.model

import androidx.annotation.Keep
import com.zenledor.SpikeExceptions
import com.zenledor.SpikeRawDataType
import com.zenledor.obfuscated.continuations.DebugLogger
import com.zenledor.obfuscated.continuations.FailureLogger
import com.zenledor.obfuscated.continuations.SuccessLogger
import com.zenledor.obfuscated.aggregate.HealthConnectReader
import com.zenledor.obfuscated.api.Success
import com.zenledor.obfuscated.api.ZenleDor
import com.zenledor.obfuscated.dates.DateUtils
import com.zenledor.obfuscated.logging.LoggerWrapper
import java.time.OffsetDateTime

@Keep
class SpikeOxygenSaturationDataType : SpikeDataType<SpikeOxygenSaturationData>() {

    override suspend fun getData(
        healthConnectManager: HealthConnectReader,
        zenleDor: ZenleDor,
        spikeUserId: String,
        from: OffsetDateTime,
        to: OffsetDateTime,
        logger: LoggerWrapper?
    ): SpikeOxygenSaturationData {

        // The span is split by DateUtils.dayRanges, and the whole list goes to a single
        // readOxygenSaturation call.
        val timeRanges = DateUtils.dayRanges(from, to)

        // The two timestamps bracket only the Health Connect read, not the server call, and are
        // sent as startCollectedAt and endCollectedAt.
        val readFromHealthConnectStartTime = OffsetDateTime.now()
        val rawData = healthConnectManager.readOxygenSaturation(timeRanges)
        val readFromHealthConnectEndTime = OffsetDateTime.now()

        if (logger != null) DebugLogger.log("SpikeOxygenSaturationDataType.getData() with rawData: ", rawData, logger)
        // The server receives the caller's from and to unchanged, not the day ranges.
        when (val result = zenleDor.fetchData(
            data = rawData,
            dataType = SpikeRawDataType.OXYGEN_SATURATION,
            dateFrom = from,
            dateTo = to,
            startCollectedAt = readFromHealthConnectStartTime,
            endCollectedAt = readFromHealthConnectEndTime,
            spikeUserId = spikeUserId
        )) {
            is Success -> {
                if (logger != null) SuccessLogger.log("SpikeOxygenSaturationDataType.getData() success with result: ", result, logger)
                // The reply's date fields are nullable and parsed only when present, so a missing
                // date stays null. Entries are passed through as they arrived.
                return SpikeOxygenSaturationData(
                    result.data.dateFrom?.let { DateUtils.parseDateTime(it, logger) },
                    result.data.dateTo?.let { DateUtils.parseDateTime(it, logger) },
                    result.data.endUserId,
                    result.data.sources,
                    result.data.collectedAt?.let { DateUtils.parseDateTime(it, logger) },
                    result.data.entries
                )
            }
            else -> {
                if (logger != null) FailureLogger.log("SpikeOxygenSaturationDataType.getData() failed with result: ", result, logger)
                // Every non-Success result ends here with no detail in the exception, so the
                // failure reason is visible only in the log when a logger exists.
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

        // Same range split and timed read as getData.
        val timeRanges = DateUtils.dayRanges(from, to)

        val readFromHealthConnectStartTime = OffsetDateTime.now()
        val rawData = healthConnectManager.readOxygenSaturation(timeRanges)
        val readFromHealthConnectEndTime = OffsetDateTime.now()

        if (logger != null) DebugLogger.log("SpikeOxygenSaturationDataType.postData() with rawData: ", rawData, logger)
        when (val result = zenleDor.postData(
            data = rawData,
            dataType = SpikeRawDataType.OXYGEN_SATURATION,
            dateFrom = from,
            dateTo = to,
            startCollectedAt = readFromHealthConnectStartTime,
            endCollectedAt = readFromHealthConnectEndTime,
            spikeUserId = spikeUserId
        )) {
            is Success -> {
                if (logger != null) SuccessLogger.log(
                    "SpikeOxygenSaturationDataType.postData() success with result: ",
                    result,
                    logger
                )
                // Unlike getData, all four reply dates are parsed directly with no null guard.
                // Passing this ties the job to this data type.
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
                if (logger != null) FailureLogger.log(
                    "SpikeOxygenSaturationDataType.postData() failed with result: ",
                    result,
                    logger
                )
                // Any non-Success post result is reported as the same SpikeServerException as a
                // failed fetch.
                throw SpikeExceptions.SpikeServerException()
            }
        }
    }
}
