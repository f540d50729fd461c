/*
 * Reads glucose records for a date range through a HealthConnectReader, then either fetches a
 * result back from ZenleDor or submits the records to it as a webhook job. Both methods follow the
 * same path: build dayRanges from the from..to range, time the local read with two
 * OffsetDateTime.now() stamps, and hand the records, those stamps and the user id to ZenleDor. A
 * Success payload is then mapped into a model object. Any other result is logged when a logger is
 * given and becomes SpikeServerException. The class keeps no state between calls, so the two
 * methods may be called in any order.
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
class SpikeGlucoseDataType: SpikeDataType<SpikeGlucoseData>() {

    @Throws(
        SpikeExceptions.ZenleDorException::class,
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class,
        SpikeExceptions.SpikeServerException::class
    )
    /**
     * Returns a SpikeGlucoseData built from the server's SpikeResponse. Of the exceptions listed
     * above, only SpikeServerException is thrown in this body itself.
     */
    override suspend fun getData(
        healthConnectManager: HealthConnectReader,
        zenleDor: ZenleDor,
        spikeUserId: String,
        from: OffsetDateTime,
        to: OffsetDateTime,
        logger: LoggerWrapper?
    ): SpikeGlucoseData
    {
        val dayRanges = dayRanges(from, to)
        // startDate and endDate bracket only the HealthConnectReader read. For example, a read
        // that starts at 10:00:00.000 and ends at 10:00:01.250 sends exactly those two instants
        // with the request.
        val startDate = OffsetDateTime.now()
        val networkRequests = healthConnectManager.readGlucose(dayRanges)
        val endDate = OffsetDateTime.now()
        if (logger != null) DebugLogger("SpikeGlucoseDataType.getData() with rawData: ", networkRequests, logger)
        val result = zenleDor.fetchData(networkRequests,
            SpikeRawDataType.GLUCOSE, from, to, startDate, endDate, spikeUserId)
        // Only Success is unpacked; every other result variant falls through to else.
        when(result) {
            is Success -> {
                if (logger != null) SuccessLogger("SpikeGlucoseDataType.getData() success with result: ", result, logger)
                // Inside with, data resolves to result.data.
                with (result) {
                    // data is cast to SpikeResponse on each access, so a payload of another type
                    // throws ClassCastException rather than SpikeServerException. A null date
                    // string stays null through ?. and is not parsed.
                    return SpikeGlucoseData(
                        (data as SpikeResponse).dateFrom?.parseDateTime(logger),
                        (data as SpikeResponse).dateTo?.parseDateTime(logger),
                        (data as SpikeResponse).endUserId,
                        (data as SpikeResponse).sources,
                        (data as SpikeResponse).collectedAt?.parseDateTime(logger),
                        (data as SpikeResponse).entries)
                }
            }
            else -> {
                if (logger != null) FailureLogger("SpikeGlucoseDataType.getData() failed with result: ", result, logger)
                // The exception is built without the failed result, so its details appear only in
                // the FailureLogger output, and only when a logger was passed.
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
     * Uses the same read and timing steps as getData, but submits the records through
     * zenleDor.postData. The SpikeWebhookJobResponse that comes back is mapped into a
     * SpikeWebhookJob.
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
        val networkRequests = healthConnectManager.readGlucose(dayRanges)
        val endDate = OffsetDateTime.now()
        if (logger != null) DebugLogger("SpikeGlucoseDataType.postData() with rawData: ", networkRequests, logger)
        val result = zenleDor.postData(networkRequests,
            SpikeRawDataType.GLUCOSE,
            from,
            to,
            startDate,
            endDate,
            spikeUserId)
        when(result) {
            is Success -> {
                if (logger != null) SuccessLogger("SpikeGlucoseDataType.postData() success with result: ", result, logger)
                with (result) {
                    // Inside this with, notificationId, payloadSize, callbackUrl and the date
                    // fields resolve on the response. this@SpikeGlucoseDataType is needed because
                    // a plain this would be the response, and it hands the job the data type that
                    // produced it.
                    return with (data as SpikeWebhookJobResponse) {
                        SpikeWebhookJob(
                            notificationId,
                            this@SpikeGlucoseDataType,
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
                if (logger != null) FailureLogger("SpikeGlucoseDataType.postData() failed with result: ", result, logger)
                throw SpikeExceptions.SpikeServerException()
            }
        }
    }
}
