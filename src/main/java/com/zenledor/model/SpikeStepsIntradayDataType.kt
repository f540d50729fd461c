/*
 * Does for intraday steps what SpikeStepsDataType does for steps: it reads with
 * HealthConnectReader.readIntradaySteps over DateUtils.dayRanges(from, to), tags the data
 * SpikeRawDataType.STEPS_INTRADAY and sends it to ZenleDor. getData fetches processed data back,
 * while postData submits a webhook job. Each method stamps the clock before and after the read,
 * and it logs raw data, success and failure only when a logger is given. Any non-Success result
 * becomes SpikeServerException, and a Success response becomes SpikeStepsIntradayData or
 * SpikeWebhookJob with its date strings parsed by DateUtils.parseDateTime.
 */
package com.zenledor.model

import androidx.annotation.Keep
import com.zenledor.SpikeExceptions
import com.zenledor.SpikeRawDataType
import com.zenledor.network.response.SpikeResponse
import com.zenledor.network.response.SpikeWebhookJobResponse
import com.zenledor.obfuscated.aggregate.HealthConnectReader
import com.zenledor.obfuscated.api.ZenleDor
import com.zenledor.obfuscated.api.Success
import com.zenledor.obfuscated.continuations.DebugLogger
import com.zenledor.obfuscated.continuations.FailureLogger
import com.zenledor.obfuscated.continuations.SuccessLogger
import com.zenledor.obfuscated.dates.DateUtils
import com.zenledor.obfuscated.logging.LoggerWrapper
import java.time.OffsetDateTime
import org.json.JSONException

@Keep
public class SpikeStepsIntradayDataType : SpikeDataType<SpikeStepsIntradayData>() {
    /**
     * Unlike the plain steps type, this also declares JSONException from org.json for Java
     * callers. Nothing in this body throws it directly.
     */
    @Throws(
        SpikeExceptions.ZenleDorException::class,
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class,
        SpikeExceptions.SpikeServerException::class,
        JSONException::class,
    )
    override suspend fun getData(
        healthConnectManager: HealthConnectReader,
        zenleDor: ZenleDor,
        spikeUserId: String,
        from: OffsetDateTime,
        to: OffsetDateTime,
        logger: LoggerWrapper?,
    ): SpikeStepsIntradayData {
        val dateRanges = DateUtils.dayRanges(from, to)

        // startCollectedAt and endCollectedAt bracket only readIntradaySteps, so the window passed
        // on covers that read and none of the logging that follows.
        val startCollectedAt = OffsetDateTime.now()
        val rawData =
            healthConnectManager.readIntradaySteps(dateRanges)
        val endCollectedAt = OffsetDateTime.now()
        if (logger != null) {
            DebugLogger.log("SpikeStepsIntradayDataType.getData() with rawData: ", rawData, logger)
        }
        // fetchData takes its arguments by position, so from, to and the two stamps must stay in
        // an order that matches its parameters.
        when (
            val result =
                zenleDor.fetchData(
                    rawData,
                    SpikeRawDataType.STEPS_INTRADAY,
                    from,
                    to,
                    startCollectedAt,
                    endCollectedAt,
                    spikeUserId,
                )
        ) {
            is Success -> {
                if (logger != null) {
                    SuccessLogger.log("SpikeStepsIntradayDataType.getData() success with result: ", result, logger)
                }
                val response: SpikeResponse = result.data

                // Optional dates are parsed through let only when present, so absent ones stay
                // null. Entries go through unchanged, and SpikeStepsIntradayData narrows them
                // itself.
                return SpikeStepsIntradayData(
                    dateFrom =
                        response.dateFrom?.let {
                            DateUtils.parseDateTime(it, logger)
                        },
                    dateTo =
                        response.dateTo?.let {
                            DateUtils.parseDateTime(it, logger)
                        },
                    endUserId = response.endUserId,
                    sources = response.sources,
                    collectedAt =
                        response.collectedAt?.let {
                            DateUtils.parseDateTime(it, logger)
                        },
                    entries = response.entries,
                )
            }

            else -> {
                if (logger != null) {
                    FailureLogger.log("SpikeStepsIntradayDataType.getData() failed with result: ", result, logger)
                }

                // The thrown exception carries no details. The failed result is visible only
                // through FailureLogger, and only when a logger was passed.
                throw SpikeExceptions.SpikeServerException()
            }
        }
    }

    @Throws(
        SpikeExceptions.ZenleDorException::class,
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class,
        SpikeExceptions.SpikeServerException::class,
        JSONException::class,
    )
    /**
     * Runs the same read and timing as getData but submits through ZenleDor.postData. Because that
     * call uses named arguments, the order of the values does not matter.
     */
    override suspend fun postData(
        healthConnectManager: HealthConnectReader,
        zenleDor: ZenleDor,
        spikeUserId: String,
        from: OffsetDateTime,
        to: OffsetDateTime,
        logger: LoggerWrapper?,
    ): SpikeWebhookJob {
        val dateRanges = DateUtils.dayRanges(from, to)

        val startCollectedAt = OffsetDateTime.now()
        val rawData =
            healthConnectManager.readIntradaySteps(dateRanges)
        val endCollectedAt = OffsetDateTime.now()
        if (logger != null) {
            DebugLogger.log("SpikeStepsIntradayDataType.postData() with rawData: ", rawData, logger)
        }
        when (
            val result =
                zenleDor.postData(
                    data = rawData,
                    dataType = SpikeRawDataType.STEPS_INTRADAY,
                    dateFrom = from,
                    dateTo = to,
                    startCollectedAt = startCollectedAt,
                    endCollectedAt = endCollectedAt,
                    spikeUserId = spikeUserId,
                )
        ) {
            is Success -> {
                if (logger != null) {
                    SuccessLogger.log("SpikeStepsIntradayDataType.postData() success with result: ", result, logger)
                }
                val response: SpikeWebhookJobResponse = result.data

                // dataType = this records which type produced the job. Unlike getData, the dates
                // here go to parseDateTime with no null check.
                return SpikeWebhookJob(
                    notificationId = response.notificationId,
                    dataType = this,
                    submittedAt =
                        DateUtils.parseDateTime(response.submittedAt, logger),
                    payloadSize = response.payloadSize,
                    callbackUrl = response.callbackUrl,
                    dateFrom =
                        DateUtils.parseDateTime(response.dateFrom, logger),
                    dateTo = DateUtils.parseDateTime(response.dateTo, logger),
                    collectedAt =
                        DateUtils.parseDateTime(response.collectedAt, logger),
                )
            }

            else -> {
                if (logger != null) {
                    FailureLogger.log("SpikeStepsIntradayDataType.postData() failed with result: ", result, logger)
                }

                // Every non-Success result lands here, so the caller cannot tell one failure kind
                // from another except through the log.
                throw SpikeExceptions.SpikeServerException()
            }
        }
    }
}
