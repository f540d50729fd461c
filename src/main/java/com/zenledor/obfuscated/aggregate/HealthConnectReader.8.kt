package com.zenledor.obfuscated.aggregate

import healthrecords.ActiveCaloriesBurnedRecord
import healthrecords.BasalMetabolicRateRecord
import healthrecords.CaloriesAggregateMetrics
import healthrecords.DistanceRecord2
import healthrecords.ElevationGainedRecord
import healthrecords.FloorsClimbedRecord
import healthrecords.HeartRateAggregateMetrics
import healthrecords.HeartRateMetrics
import healthrecords.StepsAggregateMetrics
import healthtypes.RecordTypes
import healthdata.HealthDataState

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission

import com.zenledor.SpikeExceptions
import com.zenledor.healthconnect.HealthConnectAvailability
import com.zenledor.network.request.ActivitiesSummaryRawData
import com.zenledor.obfuscated.dates.DateUtils
import com.zenledor.obfuscated.time.TimeRange
import com.zenledor.obfuscated.logging.LoggerWrapper
import java.time.OffsetTime

class HealthConnectReader(private val context: Context, private val logger: LoggerWrapper?) {

    private var healthDataState: HealthDataState? = null

    /**
     * The client is created on first use, not when the reader is constructed.
     */
    private val clientLazy = lazy {
        HealthConnectClient.getOrCreate(context)
    }

    /**
     * One read permission for every type in RecordTypes.list; toSet drops duplicates.
     */
    private var permissions = RecordTypes.list.map { 
        HealthPermission.getReadPermission(it) 
    }.toSet()

    /**
     * Availability is checked only once, at construction.
     */
    private var availability: HealthConnectAvailability = HcUtils.isHealthConnectAvailable(context)

    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    /**
     * Returns one summary per range, in input order; an empty list yields an empty result. Each
     * metric is null when its read permission is missing.
     */
    suspend fun readSummaryDays(dayRanges: ArrayList<TimeRange>): List<ActivitiesSummaryRawData> {
        logger?.logInfo("Reading summary")
        // The offset is taken once, at call time, so every day is formatted with the same offset,
        // even a range on the other side of a daylight-saving change.
        val zoneOffset = OffsetTime.now().offset
        return dayRanges.map { (startTime, endTime) ->
            // Falls back to the aggregated step count when the step records add up to zero
            val steps = if(PermissionChecker.hasRecordPermission(
                    StepsAggregateMetrics::class.java,
                    RecordTypes.namer, this)) {
                val steps = DateUtils.maxTotalPerGroup(readSteps(startTime, endTime))
                if (steps != 0L) {
                    steps
                } else {
                    // A null aggregate becomes 0, so with permission granted the step count is
                    // never null.
                    readAggregatedSteps(startTime, endTime) ?: 0L
                }
            } else 0L
            // Calories from records and from aggregates are kept as separate fields rather than
            // merged.
            val caloriesFromRecords = if(PermissionChecker.hasRecordPermission(
                    ActiveCaloriesBurnedRecord::class.java, RecordTypes.namer, this)) {
                getActiveCaloriesBurned2(startTime, endTime)
            } else null
            val caloriesFromAggregates = if(PermissionChecker.hasRecordPermission(
                    CaloriesAggregateMetrics::class.java, RecordTypes.namer, this)) {
                readAggregatedTotalCaloriesBurned(startTime, endTime)
            } else null
            val distance = if(PermissionChecker.hasRecordPermission(
                    DistanceRecord2::class.java,
                    RecordTypes.namer, this)) {
                getDistance(startTime, endTime)
            } else null
            val elevation = if(PermissionChecker.hasRecordPermission(
                    ElevationGainedRecord::class.java,
                    RecordTypes.namer, this)) {
                getElevationGained(startTime, endTime)
            } else null
            val floorsClimbed = if(PermissionChecker.hasRecordPermission(
                    FloorsClimbedRecord::class.java,
                    RecordTypes.namer, this)) {
                getFloorsClimbed(startTime, endTime)
            } else null
            val maxHeartRate = if (PermissionChecker.hasRecordPermission(
                    HeartRateMetrics::class.java,
                    RecordTypes.namer, this)) {
                getMaxHeartRate(startTime, endTime)
            } else null
            val minHeartRate = if (PermissionChecker.hasRecordPermission(
                    HeartRateMetrics::class.java,
                    RecordTypes.namer, this)) {
                getMinHeartRate(startTime, endTime)
            } else null
            // The step count is only reported when the steps permission is granted
            val reportedSteps = if (PermissionChecker.hasRecordPermission(
                    StepsAggregateMetrics::class.java,
                    RecordTypes.namer, this)) {
                steps
            } else null
            val restingHeartRate = if (PermissionChecker.hasRecordPermission(
                    HeartRateAggregateMetrics::class.java,
                    RecordTypes.namer, this)) {
                readAggregatedRestingHeartRate(startTime, endTime)
            } else null
            val averageHeartRate = if (PermissionChecker.hasRecordPermission(
                    HeartRateMetrics::class.java,
                    RecordTypes.namer, this)) {
                getAverageHeartRate(startTime, endTime)
            } else null
            val basalMetabolicRate=
                if(PermissionChecker.hasRecordPermission(
                    BasalMetabolicRateRecord::class.java,
                    RecordTypes.namer, this)) {
                    getBasalMetabolicRate(startTime, endTime)
                } else null
            // The arguments are positional and must stay in the constructor's parameter order,
            // because several neighbouring values share a type.
            ActivitiesSummaryRawData(
                DateUtils.formatInstant(endTime, zoneOffset),
                averageHeartRate,
                caloriesFromRecords,
                basalMetabolicRate,
                caloriesFromAggregates,
                distance,
                elevation,
                floorsClimbed,
                maxHeartRate,
                minHeartRate,
                restingHeartRate,
                reportedSteps
            )
        }.also {
            logger?.logInfo("Read ${it.size} summary days")
        }
    }
}
