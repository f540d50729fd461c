/*
 * Declares the two suspend operations that every data type must provide: getData returns the data
 * typed by T, and postData returns a SpikeWebhookJob. Because the class is sealed, its subclasses
 * must be in the same package and module.
 */
package com.zenledor.model

import androidx.annotation.Keep
import com.zenledor.SpikeExceptions
import com.zenledor.obfuscated.aggregate.HealthConnectReader
import com.zenledor.obfuscated.api.ZenleDor
import com.zenledor.obfuscated.logging.LoggerWrapper
import org.json.JSONException
import java.time.OffsetDateTime

/**
 * T must be a SpikeData subtype, so every getData result shares the dateFrom, dateTo, endUserId,
 * sources and collectedAt fields.
 */
@Keep
sealed class SpikeDataType<T> where T : SpikeData {
    /**
     * logger defaults to null here. Overrides inherit that default, so callers using the base type
     * may leave it out.
     */
    @Throws(
        SpikeExceptions.ZenleDorException::class,
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class,
        SpikeExceptions.SpikeServerException::class,
        JSONException::class
    )
    internal abstract suspend fun getData(
        healthConnectManager: HealthConnectReader,
        zenleDor: ZenleDor,
        spikeUserId: String,
        from: OffsetDateTime,
        to: OffsetDateTime,
        logger: LoggerWrapper? = null
    ): T

    /**
     * Takes the same inputs as getData but returns a job description instead of the data.
     */
    @Throws(
        SpikeExceptions.ZenleDorException::class,
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class,
        SpikeExceptions.SpikeServerException::class,
        JSONException::class
    )
    internal abstract suspend fun postData(
        healthConnectManager: HealthConnectReader,
        zenleDor: ZenleDor,
        spikeUserId: String,
        from: OffsetDateTime,
        to: OffsetDateTime,
        logger: LoggerWrapper? = null
    ): SpikeWebhookJob
}
