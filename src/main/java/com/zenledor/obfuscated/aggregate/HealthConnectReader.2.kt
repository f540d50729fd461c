package com.zenledor.obfuscated.aggregate

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.zenledor.SpikeExceptions
import com.zenledor.obfuscated.logging.LoggerWrapper
import java.time.Instant

/**
 * Reads data from Health Connect, such as aggregated heart rate and active calories burned.
 */
class HealthConnectReader(
    val context: Context,
    val logger: LoggerWrapper?
) {
    var metadata: K0.c_2? = null

    // Health Connect client
    val client: HealthConnectClient by lazy { HealthConnectClient.getOrCreate(context) }

    var permissions: Set<String>? = null

    @Throws(SpikeExceptions.SpikePermissionsNotGrantedException::class)
    suspend fun getMaxHeartRate(start: Instant, end: Instant): Long? {
        logger?.logDebug("Reading aggregated max heart rate...")

        return try {
            val response = client.aggregate(
                request = AggregateRequest(
                    metrics = setOf(HeartRateRecord.BPM_MAX),
                    timeRangeFilter = TimeRangeFilter.between(start, end),
                )
            )

            // The aggregate result has no value when the range holds no heart rate samples, so
            // callers get null, not zero.
            response[HeartRateRecord.BPM_MAX]
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated max heart rate")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    @Throws(SpikeExceptions.SpikePermissionsNotGrantedException::class)
    suspend fun getMinHeartRate(start: Instant, end: Instant): Long? {
        logger?.logDebug("Reading aggregated min heart rate...")

        return try {
            val response = client.aggregate(
                request = AggregateRequest(
                    metrics = setOf(HeartRateRecord.BPM_MIN),
                    timeRangeFilter = TimeRangeFilter.between(start, end),
                )
            )

            response[HeartRateRecord.BPM_MIN]
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated min heart rate")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    suspend fun getActiveCaloriesBurned(
        start: Instant,
        end: Instant
    ): List<ActiveCaloriesBurnedRecord> {
        logger?.logDebug("Reading active calories burned...")

        return try {
            val request = ReadRecordsRequest(
                recordType = ActiveCaloriesBurnedRecord::class,
                timeRangeFilter = TimeRangeFilter.between(start, end),
            )

            client.readRecords(request).records
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${ActiveCaloriesBurnedRecord::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }
}
