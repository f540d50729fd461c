/*
 * Reads Android Health Connect data for the time ranges a caller passes in and shapes it into the
 * network request models, producing one object per range, per exercise session or per sleep
 * session. Building the reader only checks SDK availability; the Health Connect client is created
 * lazily on first use, and every call goes through that one instance. isPermissionGranted reads a
 * cache that only loadGrantedPermissions fills, so that call must run first. Each batch reader
 * loops over its ranges and calls the per-type helpers at the bottom, which either read raw
 * records or run a single-metric aggregate, then computes counts and averages locally. The helpers
 * turn a SecurityException into SpikePermissionsNotGrantedException, and the record readers also
 * turn an IllegalArgumentException into SpikeInvalidDateRangeException.
 */
package com.zenledor.obfuscated.aggregate

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.aggregate.AggregateMetric
import androidx.health.connect.client.aggregate.AggregationResult
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.BasalMetabolicRateRecord
import androidx.health.connect.client.records.BloodGlucoseRecord
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.BodyFatRecord
import androidx.health.connect.client.records.BodyTemperatureRecord
import androidx.health.connect.client.records.BoneMassRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ElevationGainedRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.FloorsClimbedRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.HeartRateVariabilityRmssdRecord
import androidx.health.connect.client.records.HeightRecord
import androidx.health.connect.client.records.OxygenSaturationRecord
import androidx.health.connect.client.records.PowerRecord
import androidx.health.connect.client.records.RespiratoryRateRecord
import androidx.health.connect.client.records.RestingHeartRateRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.SpeedRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.response.ReadRecordsResponse
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.health.connect.client.units.Energy
import com.zenledor.SpikeExceptions
import com.zenledor.healthconnect.HealthConnectAvailability
import com.zenledor.network.request.ActiveCaloriesBurned
import com.zenledor.network.request.ActiveCaloriesRecord
import com.zenledor.network.request.ActiveCaloriesSummary
import com.zenledor.network.request.ActivitiesStreamRawData
import com.zenledor.network.request.ActivitiesSummaryRawData
import com.zenledor.network.request.BMI
import com.zenledor.network.request.BMIStats
import com.zenledor.network.request.BMIValue
import com.zenledor.network.request.BloodPressure
import com.zenledor.network.request.BloodPressureStats
import com.zenledor.network.request.BloodPressureValue
import com.zenledor.network.request.BodyFatPercentage
import com.zenledor.network.request.BodyFatPercentageStats
import com.zenledor.network.request.BodyFatPercentageValue
import com.zenledor.network.request.BodyRawData
import com.zenledor.network.request.BoneMass
import com.zenledor.network.request.BoneMassStats
import com.zenledor.network.request.BoneMassValue
import com.zenledor.network.request.BreathingRawData
import com.zenledor.network.request.BreathingRecord
import com.zenledor.network.request.BreathingSummary
import com.zenledor.network.request.CaloriesRawData
import com.zenledor.network.request.CoreTemperature
import com.zenledor.network.request.CoreTemperatureStats
import com.zenledor.network.request.CoreTemperatureValue
import com.zenledor.network.request.DistanceRawData
import com.zenledor.network.request.DistanceSummary
import com.zenledor.network.request.ExerciseShortRawData
import com.zenledor.network.request.GlucoseRawData
import com.zenledor.network.request.GlucoseRecord
import com.zenledor.network.request.GlucoseSummary
import com.zenledor.obfuscated.healthconnect.RecordMetadataMapper
import com.zenledor.network.request.HeartRate
import com.zenledor.network.request.HeartRateRawData
import com.zenledor.network.request.HeartRateSummary
import com.zenledor.network.request.HeartRateValue
import com.zenledor.network.request.HeartRateVariability
import com.zenledor.network.request.HeartRateVariabilitySummary
import com.zenledor.network.request.HeartRateVariabilityValue
import com.zenledor.network.request.Height
import com.zenledor.network.request.HeightStats
import com.zenledor.network.request.HeightValue
import com.zenledor.network.request.Level
import com.zenledor.network.request.MuscleMass
import com.zenledor.network.request.MuscleMassStats
import com.zenledor.network.request.MuscleMassValue
import com.zenledor.network.request.OxygenSaturationRawData
import com.zenledor.network.request.OxygenSaturationSummary
import com.zenledor.network.request.RestingHeartRate
import com.zenledor.network.request.RestingHeartRateSummary
import com.zenledor.network.request.RestingHeartRateValue
import com.zenledor.network.request.SkinTemperature
import com.zenledor.network.request.SkinTemperatureStats
import com.zenledor.network.request.SkinTemperatureValue
import com.zenledor.network.request.SleepRawData
import com.zenledor.network.request.SleepSummary
import com.zenledor.network.request.StepsIntradayRawData
import com.zenledor.network.request.StepsIntradayRecord
import com.zenledor.network.request.StepsIntradaySummary
import com.zenledor.network.request.StepsRawData
import com.zenledor.network.request.StepsSummary
import com.zenledor.network.request.TotalCaloriesBurned
import com.zenledor.network.request.TotalCaloriesRecord
import com.zenledor.network.request.TotalCaloriesSummary
import com.zenledor.network.request.WaterPercentage
import com.zenledor.network.request.WaterPercentageStats
import com.zenledor.network.request.WaterPercentageValue
import com.zenledor.network.request.Weight
import com.zenledor.network.request.WeightStats
import com.zenledor.network.request.WeightValue
import com.zenledor.obfuscated.dates.DateUtils
import com.zenledor.obfuscated.dates.formatInstant
import com.zenledor.obfuscated.dates.maxTotalPerGroup
import com.zenledor.obfuscated.logging.LoggerWrapper
import com.zenledor.obfuscated.logging.ServiceLocator
import com.zenledor.obfuscated.time.TimeRange
import java.time.Instant
import java.time.OffsetTime
import org.json.JSONObject

/**
 * Holds the Context used for the status check and for building the client, plus an optional
 * logger. Every log call goes through ?., so a null logger only silences output and does not
 * change any result.
 */
internal class HealthConnectReader(
    val context: Context,
    val logger: LoggerWrapper? = null
) {



    /**
     * Cache of granted permission strings that isPermissionGranted reads. It stays empty until
     * loadGrantedPermissions assigns it, so every check answers false before that call. The set is
     * replaced whole and never merged.
     */
    var grantedPermissions = setOf<String>()

    /**
     * Starts as NOT_INSTALLED and is raised to INSTALLED only by the init block; no code in this
     * class sets it back.
     */
    var availability = HealthConnectAvailability.NOT_INSTALLED

    /**
     * Runs once at construction, before the client exists, so availability is known without
     * creating a Health Connect client.
     */
    init {
        logger?.logInfo("Checking Health Connect availability...")
        // The status comes from a ServiceLocator provider. Any value other than the one tested
        // below leaves availability at its NOT_INSTALLED default.
        val status = ServiceLocator.healthConnectSdkStatusProvider(context)
        // Status 3 means Health Connect is available
        if (status == 3) {
            logger?.logInfo("Health Connect is available")
            availability = HealthConnectAvailability.INSTALLED
        } else {
            logger?.logInfo("Health Connect is not available")
        }
    }

    /**
     * Nothing is built until .value is first read, so constructing the reader and checking
     * availability never create a client. All readers below and the client property share the
     * instance made here.
     */
    val clientLazy = lazy {
        ServiceLocator.healthConnectClientFactory(context)
    }

    /**
     * Asks Health Connect's permission controller for the current grants and overwrites the cache.
     * Call this before any reader that relies on isPermissionGranted, and call it again after
     * grants change, because nothing else refreshes the cache.
     */
    suspend fun loadGrantedPermissions() {
        grantedPermissions = clientLazy.value.permissionController.getGrantedPermissions()
    }

    /**
     * Looks only in the cached set and logs the answer; no Health Connect call is made here, so
     * the result is only as fresh as the last loadGrantedPermissions.
     */
    fun isPermissionGranted(permission: String): Boolean {
        val isPermissionGranted = grantedPermissions.contains(permission)

        logger?.logInfo("Checking permission: $permission. Permission granted: $isPermissionGranted.")

        return isPermissionGranted
    }


    /**
     * Returns one ActivitiesStreamRawData for each exercise session found in a single span, from
     * the start of the first range to the end of the last, so the ranges are expected in time
     * order. For each session it runs one aggregate over the granted metrics, limited to that
     * session's window and to the app that wrote it, then adds HRV, elevation extremes, formatted
     * times and the type name. Without exercise permission the result is an empty list.
     */
    suspend fun readActivitiesStream(timeRanges: ArrayList<TimeRange>): List<ActivitiesStreamRawData> {
        logger?.logInfo("Reading activities stream")

        // The metric set is built once from the granted types and reused in every session's
        // aggregate request. Each check-and-add here has a matching check below that reads the
        // metric back, and a metric missing from the set reads back as null.
        val aggregateMetrics = mutableSetOf<AggregateMetric<*>>()

        // Alias for HealthPermission's companion object. It builds the read-permission strings and
        // is handed to PermissionChecker as the namer.
        val namer = HealthPermission

        if (PermissionChecker.isGranted(ExerciseSessionRecord::class.java, namer, this)) {
            aggregateMetrics.add(ExerciseSessionRecord.EXERCISE_DURATION_TOTAL)
        }

        if (PermissionChecker.isGranted(StepsRecord::class.java, namer, this)) {
            aggregateMetrics.add(StepsRecord.COUNT_TOTAL)
        }

        if (PermissionChecker.isGranted(DistanceRecord::class.java, namer, this)) {
            aggregateMetrics.add(DistanceRecord.DISTANCE_TOTAL)
        }

        if (PermissionChecker.isGranted(TotalCaloriesBurnedRecord::class.java, namer, this)) {
            aggregateMetrics.add(TotalCaloriesBurnedRecord.ENERGY_TOTAL)
        }

        if (PermissionChecker.isGranted(HeartRateRecord::class.java, namer, this)) {
            aggregateMetrics.add(HeartRateRecord.BPM_AVG)
            aggregateMetrics.add(HeartRateRecord.BPM_MAX)
            aggregateMetrics.add(HeartRateRecord.BPM_MIN)
        }

        // The speed permission is checked directly; its average and maximum go into the request.
        if (isPermissionGranted(namer.getReadPermission(SpeedRecord::class))) {
            aggregateMetrics.add(SpeedRecord.SPEED_AVG)
            aggregateMetrics.add(SpeedRecord.SPEED_MAX)
        }

        // Elevation is gated here through the cached string check. The per-session elevation
        // record list further down is gated through PermissionChecker instead.
        if (isPermissionGranted(namer.getReadPermission(ElevationGainedRecord::class))) {

            aggregateMetrics.add(ElevationGainedRecord.ELEVATION_GAINED_TOTAL)
        }

        if (PermissionChecker.isGranted(PowerRecord::class.java, namer, this)) {
            aggregateMetrics.add(PowerRecord.POWER_AVG)
            aggregateMetrics.add(PowerRecord.POWER_MAX)
            aggregateMetrics.add(PowerRecord.POWER_MIN)
        }


        // Filled once per session, in the order readExerciseSessions returns the sessions.
        val activitiesStreamData = mutableListOf<ActivitiesStreamRawData>()

        // The same exercise check earlier put EXERCISE_DURATION_TOTAL into the metric set, so when
        // it passes here the aggregate request carries at least that metric.
        if (PermissionChecker.isGranted(ExerciseSessionRecord::class.java, namer, this)) {
            // first() and last() throw NoSuchElementException when timeRanges is empty, so callers
            // must pass at least one range. Example: ranges Mon 00:00–Tue 00:00 and Tue 00:00–Wed
            // 00:00 lead to one read from Mon 00:00 to Wed 00:00.
            val exerciseSessionRecordList: List<ExerciseSessionRecord> = readExerciseSessions(
                timeRanges.first().start, timeRanges.last().end
            )

            // Each iteration makes one aggregate call, plus up to two record reads for HRV and
            // elevation, so a day with n sessions costs up to 3n Health Connect calls.
            exerciseSessionRecordList.forEach { exerciseSession ->

                val dataOrigins = setOf(exerciseSession.metadata.dataOrigin)


                // The window is the session's own start and end, so each aggregate covers only
                // that workout and not the whole range.
                val timeRangeFilter = TimeRangeFilter.between(
                    exerciseSession.startTime,
                    exerciseSession.endTime
                )
                // Passing dataOrigins limits the aggregate to records from the app that wrote the
                // session. Steps or heart rate from another app in the same window are not
                // counted.
                val aggregateRequest = AggregateRequest(
                    aggregateMetrics,
                    timeRangeFilter,
                    dataOrigins
                )

                // Reading a metric that was not requested returns null, which is why every read
                // below repeats its permission check.
                val aggregateResponse = clientLazy.value.aggregate(aggregateRequest)

                // Average over the session's RMSSD records, computed by DateUtils.averageValue;
                // null without the HRV permission.
                val avgHrvMilis = if (PermissionChecker.isGranted(HeartRateVariabilityRmssdRecord::class.java, namer, this)) {
                    DateUtils.averageValue(
                        readHeartRateVariability(
                            exerciseSession.startTime,
                            exerciseSession.endTime
                        )
                    )
                } else {
                    null
                }

                // Raw elevation-gain records for the session window. This read is not limited to
                // the session's data origin the way the aggregate is.
                val elevationList = if (PermissionChecker.isGranted(ElevationGainedRecord::class.java, namer, this)) {
                    readElevationGained(
                        exerciseSession.startTime,
                        exerciseSession.endTime
                    )
                } else {
                    listOf()
                }

                // Largest single elevation-gain record in the session, in meters; null when the
                // list is empty. Example: records of 3.0, 12.5 and 7.0 m give 12.5.
                val gainedElevation = elevationList.maxByOrNull { rec -> rec.elevation.inMeters }
                    ?.elevation?.inMeters

                // Smallest single record under the same rule; the same example gives 3.0.
                val lostElevation = elevationList.minByOrNull { rec -> rec.elevation.inMeters }
                    ?.elevation?.inMeters

                // One power check feeds two fields: distance gets the average power and
                // distanceMax the maximum power, both in watts.
                val powerGranted = PermissionChecker.isGranted(PowerRecord::class.java, namer, this)

                val distance = if (powerGranted) {
                    aggregateResponse[PowerRecord.POWER_AVG]?.inWatts
                } else {
                    null
                }

                val distanceMax = if (powerGranted) {
                    aggregateResponse[PowerRecord.POWER_MAX]?.inWatts
                } else {
                    null
                }

                // One speed check feeds distanceAvg with the average speed and
                // distanceAvgOverGround with the maximum speed, both in meters per second. The
                // latter is passed on as maxCycloAvgLeft.
                val speedGranted = PermissionChecker.isGranted(SpeedRecord::class.java, namer, this)

                val distanceAvg = if (speedGranted) {
                    aggregateResponse[SpeedRecord.SPEED_AVG]?.inMetersPerSecond
                } else {
                    null
                }

                val distanceAvgOverGround = if (speedGranted) {
                    aggregateResponse[SpeedRecord.SPEED_MAX]?.inMetersPerSecond
                } else {
                    null
                }

                // The heart rate values stay as the Long bpm the aggregate returns and are never
                // converted.
                val heartRateGranted = PermissionChecker.isGranted(HeartRateRecord::class.java, namer, this)

                val heartRateMax =
                    if (heartRateGranted) {
                        aggregateResponse[HeartRateRecord.BPM_MAX]
                    } else {
                        null
                    }
                val heartRateAvg =
                    if (heartRateGranted) {
                        aggregateResponse[HeartRateRecord.BPM_AVG]
                    } else {
                        null
                    }
                val heartRateMin =
                    if (heartRateGranted) {
                        aggregateResponse[HeartRateRecord.BPM_MIN]
                    } else {
                        null
                    }

                // Start and end are each formatted with their own zone offset, so a session that
                // crosses an offset change keeps each end in its own local time.
                val formattedStart = DateUtils.formatInstant(
                    exerciseSession.startTime,
                    exerciseSession.startZoneOffset
                )
                val formattedEnd = DateUtils.formatInstant(
                    exerciseSession.endTime,
                    exerciseSession.endZoneOffset
                )

                // The zone id comes from the start offset and falls back to the device's current
                // offset when the record has none. Formatting above still uses the record's
                // possibly null offsets.
                val timeZone =
                    exerciseSession.startZoneOffset?.id ?: OffsetTime.now().offset.id

                // An exercise type code missing from the library map becomes an empty name;
                // exerciseId keeps the raw code in every case.
                val activityName = ExerciseSessionRecord.EXERCISE_TYPE_INT_TO_STRING_MAP.getOrElse(
                    exerciseSession.exerciseType,
                    { "" })
                val exerciseId = exerciseSession.exerciseType
                // Total calories for the session window from the aggregate, converted to
                // kilocalories.
                val calories = if (PermissionChecker.isGranted(
                        TotalCaloriesBurnedRecord::class.java, namer, this
                    )
                ) {
                    aggregateResponse[TotalCaloriesBurnedRecord.ENERGY_TOTAL]?.inKilocalories
                } else {
                    null
                }
                // Aggregate distance for the session in meters, separate from the power-based
                // distance field above.
                val distanceTotal =
                    if (PermissionChecker.isGranted(DistanceRecord::class.java, namer, this)) {
                        aggregateResponse[DistanceRecord.DISTANCE_TOTAL]?.inMeters
                    } else {
                        null
                    }
                // No permission check is needed here because this whole block runs only when the
                // ExerciseSessionRecord permission was granted, and that same check added ExerciseSessionRecord.EXERCISE_DURATION_TOTAL to the
                // request.
                val duration = aggregateResponse[ExerciseSessionRecord.EXERCISE_DURATION_TOTAL]?.seconds

                // Step total for the session and its origin, as the Long that COUNT_TOTAL returns.
                val stepsCount = if (PermissionChecker.isGranted(
                        StepsRecord::class.java, namer, this
                    )
                ) {
                    aggregateResponse[StepsRecord.COUNT_TOTAL]
                } else {
                    null
                }
                // Aggregate elevation gained in meters. It differs from the per-record max and min
                // above, which look at single records and not their sum.
                val elevationGained = if (PermissionChecker.isGranted(
                        ElevationGainedRecord::class.java, namer, this
                    )
                ) {
                    aggregateResponse[ElevationGainedRecord.ELEVATION_GAINED_TOTAL]?.inMeters
                } else {
                    null
                }

                // Fields with no Health Connect source get null, an empty string or an empty list.
                // Named arguments mean the field order of the data class is not relied on here.
                activitiesStreamData.add(
                    ActivitiesStreamRawData(
                        startTimeLocal = formattedStart,
                        endTimeLocal = formattedEnd,
                        timezone = timeZone,
                        activityName = activityName,
                        exerciseId = exerciseId,
                        distance = distance,
                        heartRateAvg = heartRateAvg,
                        avgVARealtime = avgHrvMilis,
                        distanceAvg = distanceAvg,
                        calories = calories,
                        activity2Type1Id = null,
                        distanceTotal = distanceTotal,
                        elevationGainedMax = gainedElevation,
                        elevationGainedMin = lostElevation,
                        maxtitanLegBalanceLeft = null,
                        timerDurationRealtime = "",
                        heartRateMax = heartRateMax,
                        distanceMax = distanceMax,
                        maxCycloAvgLeft = distanceAvgOverGround,
                        heartRateMin = heartRateMin,
                        duration = duration,
                        stepsTotal = stepsCount,
                        elevationGainedTotal = elevationGained,
                        activity2Timestamp = null,
                        activity2Exercisekpi = emptyList(),
                        recordingMethod = exerciseSession.metadata.recordingMethod
                    )
                )
            }
        }

        logger?.logInfo("Read ${activitiesStreamData.size} activities stream")

        return activitiesStreamData
    }

    /**
     * Permission lists that callers can request up front. Each call builds a new set, so changing
     * a returned mutable set does not affect later calls.
     */
    companion object {
        /**
         * Exposed as a static method to Java callers. It lists exactly the six record types that
         * readBodyRawData reads, so that reader needs all six grants.
         */
        @JvmStatic
        fun requiredPermissions(): Set<String> = setOf(
            HealthPermission.getReadPermission(WeightRecord::class),
            HealthPermission.getReadPermission(HeightRecord::class),
            HealthPermission.getReadPermission(BodyFatRecord::class),
            HealthPermission.getReadPermission(BoneMassRecord::class),
            HealthPermission.getReadPermission(BodyTemperatureRecord::class),
            HealthPermission.getReadPermission(BloodPressureRecord::class)
        )

        /**
         * This set and activitiesSummaryPermissionTypes() are not the same. Each has types the other lacks, so
         * a change to one does not carry over to the other.
         */
        fun activitiesStreamPermissionTypes(): MutableSet<String> {
            // Nine read permissions, one for each type readActivitiesStream touches, including
            // HRV, which it reads per session.
            val namer = HealthPermission
            return mutableSetOf(
                namer.getReadPermission(ExerciseSessionRecord::class),

                namer.getReadPermission(StepsRecord::class),

                namer.getReadPermission(DistanceRecord::class),

                namer.getReadPermission(TotalCaloriesBurnedRecord::class),

                namer.getReadPermission(HeartRateRecord::class),

                namer.getReadPermission(SpeedRecord::class),

                namer.getReadPermission(ElevationGainedRecord::class),

                namer.getReadPermission(PowerRecord::class),

                namer.getReadPermission(HeartRateVariabilityRmssdRecord::class)
            )
        }

        /**
         * Nine read permissions that match, one for one, the nine types readSummaryDays checks
         * before each of its reads.
         */
        fun activitiesSummaryPermissionTypes(): MutableSet<String> {
            val namer = HealthPermission
            return mutableSetOf(
                namer.getReadPermission(StepsRecord::class),

                namer.getReadPermission(ActiveCaloriesBurnedRecord::class),

                namer.getReadPermission(TotalCaloriesBurnedRecord::class),

                namer.getReadPermission(DistanceRecord::class),

                namer.getReadPermission(ElevationGainedRecord::class),

                namer.getReadPermission(FloorsClimbedRecord::class),

                namer.getReadPermission(HeartRateRecord::class),

                namer.getReadPermission(RestingHeartRateRecord::class),

                namer.getReadPermission(BasalMetabolicRateRecord::class)
            )
        }
    }

    // Reads health data through Health Connect: checks granted permissions
    // and reads aggregated metrics such as calories, height, weight, heart rate, distance and floors.
    var metadata: Metadata? = null

    var permissions: Set<String>? = null

    /**
     * Asks Health Connect for the current grants instead of using the cache, and does not update
     * grantedPermissions. An empty required set returns true, because containsAll of nothing
     * holds.
     */
    suspend fun hasAllPermissions(required: Set<String>): Boolean {
        logger?.logInfo("Checking if all permissions are granted...")
        val granted = clientLazy.value.permissionController.getGrantedPermissions()
        return granted.containsAll(required)
    }

    /**
     * Sums active calories over the range in a single aggregate and returns kilocalories, or null
     * when the result holds no value for that metric. Only SecurityException is caught, so an
     * IllegalArgumentException from TimeRangeFilter.between reaches the caller unchanged.
     */
    @Throws(SpikeExceptions.SpikePermissionsNotGrantedException::class)
    suspend fun getActiveCaloriesBurned2(startTime: Instant, endTime: Instant): Double? {
        logger?.logDebug("Reading aggregated active calories burned...")
        try {
            val response = clientLazy.value.aggregate(
                AggregateRequest(
                    setOf(ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL),
                    TimeRangeFilter.between(startTime, endTime)
                )
            )
            return response[ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL]?.inKilocalories
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated active calories burned")
            // The Spike exception is thrown as a shared object, and the SecurityException that
            // caused it is not attached to it.
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    /**
     * Average height over the range from the aggregate, in meters, or null. Like the other
     * aggregate getters, it turns only SecurityException into the Spike exception.
     */
    @Throws(SpikeExceptions.SpikePermissionsNotGrantedException::class)
    suspend fun getAverageHeight(startTime: Instant, endTime: Instant): Double? {
        logger?.logDebug("Reading aggregated average height...")
        try {
            val response = clientLazy.value.aggregate(
                AggregateRequest(
                    setOf(HeightRecord.HEIGHT_AVG),
                    TimeRangeFilter.between(startTime, endTime)
                )
            )
            return response[HeightRecord.HEIGHT_AVG]?.inMeters
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated average height")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    /**
     * Average weight over the range from the aggregate, in kilograms, or null when there is no
     * value.
     */
    @Throws(SpikeExceptions.SpikePermissionsNotGrantedException::class)
    suspend fun getAverageWeight(startTime: Instant, endTime: Instant): Double? {
        logger?.logDebug("Reading aggregated average weight...")
        try {
            val response = clientLazy.value.aggregate(
                AggregateRequest(
                    setOf(WeightRecord.WEIGHT_AVG),
                    TimeRangeFilter.between(startTime, endTime)
                )
            )
            return response[WeightRecord.WEIGHT_AVG]?.inKilograms
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated average weight")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    /**
     * Aggregate average bpm over the range, as a Long. readHeartRate and readSummaryDays call it
     * per day, and readHeartRate also calls it once for each heart rate record that spans time.
     */
    @Throws(SpikeExceptions.SpikePermissionsNotGrantedException::class)
    suspend fun getAverageHeartRate(startTime: Instant, endTime: Instant): Long? {
        logger?.logDebug("Reading aggregated average heart rate...")
        try {
            val response = clientLazy.value.aggregate(
                AggregateRequest(
                    setOf(HeartRateRecord.BPM_AVG),
                    TimeRangeFilter.between(startTime, endTime)
                )
            )
            // The average bpm as Health Connect aggregates it.
            return response[HeartRateRecord.BPM_AVG]
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated average heart rate")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    /**
     * Returns the total basal calories for the range, in kilocalories, from BASAL_CALORIES_TOTAL.
     */
    @Throws(SpikeExceptions.SpikePermissionsNotGrantedException::class)
    suspend fun getBasalMetabolicRate(startTime: Instant, endTime: Instant): Double? {
        logger?.logDebug("Reading aggregated basal metabolic rate...")
        try {
            val response = clientLazy.value.aggregate(
                AggregateRequest(
                    setOf(BasalMetabolicRateRecord.BASAL_CALORIES_TOTAL),
                    TimeRangeFilter.between(startTime, endTime),
                )
            )
            return response[BasalMetabolicRateRecord.BASAL_CALORIES_TOTAL]?.inKilocalories
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated basal metabolic rate")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    /**
     * Total distance over the range in meters. readDistance uses it as the day total, and
     * readSummaryDays uses it as the distance field.
     */
    @Throws(SpikeExceptions.SpikePermissionsNotGrantedException::class)
    suspend fun getDistance(startTime: Instant, endTime: Instant): Double? {
        logger?.logDebug("Reading aggregated distance...")
        try {
            val aggregateResponse = clientLazy.value.aggregate(
                AggregateRequest(
                    setOf(DistanceRecord.DISTANCE_TOTAL),
                    TimeRangeFilter.between(startTime, endTime),
                )
            )
            return aggregateResponse[DistanceRecord.DISTANCE_TOTAL]?.inMeters
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated distance")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    /**
     * Total elevation gained, in meters. toInt drops the fraction, so 12.9 m becomes 12.
     */
    @Throws(SpikeExceptions.SpikePermissionsNotGrantedException::class)
    suspend fun getElevationGained(startTime: Instant, endTime: Instant): Int? {
        logger?.logDebug("Reading aggregated elevation gained...")
        try {
            val aggregateResponse = clientLazy.value.aggregate(
                AggregateRequest(
                    setOf(ElevationGainedRecord.ELEVATION_GAINED_TOTAL),
                    TimeRangeFilter.between(startTime, endTime),
                )
            )
            return aggregateResponse[ElevationGainedRecord.ELEVATION_GAINED_TOTAL]?.inMeters?.toInt()
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated elevation gained")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    /**
     * FLOORS_CLIMBED_TOTAL is a Double, and toInt drops the fraction, so 3.7 floors becomes 3.
     */
    @Throws(SpikeExceptions.SpikePermissionsNotGrantedException::class)
    suspend fun getFloorsClimbed(startTime: Instant, endTime: Instant): Int? {
        logger?.logDebug("Reading aggregated floors climbed...")
        try {
            val response = clientLazy.value.aggregate(
                AggregateRequest(
                    setOf(FloorsClimbedRecord.FLOORS_CLIMBED_TOTAL),
                    TimeRangeFilter.between(startTime, endTime),
                )
            )
            return response[FloorsClimbedRecord.FLOORS_CLIMBED_TOTAL]?.toInt()
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated floors climbed")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }
    /**
     * Reads data from Health Connect, such as aggregated heart rate and active calories burned.
     */

    // Health Connect client
    val client: HealthConnectClient by lazy { clientLazy.value }


    /**
     * Same pattern as the other aggregate getters, but it goes through the client property, which
     * gives the same lazily built instance as clientLazy. Returns the highest bpm in the range, or
     * null.
     */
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

            response[HeartRateRecord.BPM_MAX]
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated max heart rate")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    /**
     * Lowest bpm over the range from the aggregate, or null; gated by callers on heart rate
     * permission.
     */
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

    /**
     * Unlike getActiveCaloriesBurned2, this returns the raw records instead of a sum, and it also
     * turns IllegalArgumentException into SpikeInvalidDateRangeException. readCalories uses these
     * records for its details and average.
     */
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




    /** Reads the body measurements for each time range */
    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    /**
     * Builds one BodyRawData per range, in range order. Weight and height averages come from
     * Health Connect aggregates, while the body fat, bone mass, core temperature and blood
     * pressure averages are computed here from the raw records. A helper that throws ends the
     * whole call, so no partial list is returned.
     */
    suspend fun readBodyRawData(timerange: ArrayList<TimeRange>): ArrayList<BodyRawData> {

        logger?.logInfo("Reading body")

        val bodyList: ArrayList<BodyRawData> = ArrayList()
        // Each range costs eight Health Connect calls: six record reads and two aggregates.
        timerange.forEach { time ->

            // -------- Common records ----------
            val weightList = readWeight(time.start, time.end)
            val averageWeight = getAverageWeight(time.start, time.end)
            val heightList = readHeight(time.start, time.end)
            val averageHeight = getAverageHeight(time.start, time.end)
            val bodyFatList = readBodyFat(time.start, time.end)
            val boneMassList = readBoneMass(time.start, time.end)
            val bodyTempList = readBodyTemperature(time.start, time.end)
            val bloodPressureList = readBloodPressure(time.start, time.end)

            // Date zone offset
            val zoneOffset = boneMassList.firstOrNull()?.zoneOffset ?: OffsetTime.now().offset
            // The date is the range end, formatted with the first bone mass record's offset, or
            // with the device's current offset when the range has no bone mass. The other record
            // types do not affect it.
            val date = DateUtils.formatInstant(time.end, zoneOffset)

            // Weight
            val weightValues = weightList.map { weight ->
                WeightValue(
                    time = DateUtils.formatInstant(weight.time, weight.zoneOffset),
                    value = weight.weight.inKilograms
                )
            }
            // avg is the aggregate average in kilograms, while count is the number of raw weight
            // records read above.
            val weightStats = WeightStats(
                avg = averageWeight,
                count = weightList.size
            )
            val weight = Weight(
                stats = weightStats,
                values = weightValues
            )

            // Height
            val heightValues = heightList.map { height ->
                HeightValue(
                    time = DateUtils.formatInstant(height.time, height.zoneOffset),
                    value = height.height.inMeters,
                )
            }
            // Height follows the same split: average from the aggregate in meters, recordCount
            // from the raw list.
            val heightStats = HeightStats(
                average = averageHeight,
                recordCount = heightList.size
            )
            val height = Height(
                stats = heightStats,
                values = heightValues
            )

            // BMI
            val bmiValues = listOf(BMIValue(time = "", value = null))
            // BMI is not read from Health Connect. Its values list holds one entry with an empty
            // time and a null value, and both stats are null.
            val bmiStats = BMIStats(
                average = null,
                recordCount = null
            )
            val bmi = BMI(
                stats = bmiStats,
                values = bmiValues
            )

            // BodyFatPercentage
            val averageFat =
                bodyFatList.sumOf { it.percentage.value }.takeIf { it != 0.0 }?.let { it / bodyFatList.size }
            val bodyFatValues = bodyFatList.map {
                BodyFatPercentageValue(
                    time = DateUtils.formatInstant(it.time, it.zoneOffset),
                    value = it.percentage.value
                )
            }
            // The average is null both for an empty list and for records that sum to zero, which
            // avoids dividing by zero. Example: 20.0 and 22.0 percent give 42.0 / 2 = 21.0.
            val bodyFatPercentageStats = BodyFatPercentageStats(
                average = averageFat,
                recordCount = bodyFatList.size
            )
            val bodyFatPercentage = BodyFatPercentage(
                stats = bodyFatPercentageStats,
                values = bodyFatValues
            )

            // Bone mass
            val averageBoneMass =
                boneMassList.sumOf { it.mass.inKilograms }
                    .takeIf { it != 0.0 }?.let { it / boneMassList.size }
            val boneMassValues = boneMassList.map { boneMass ->
                BoneMassValue(
                    time = DateUtils.formatInstant(boneMass.time, boneMass.zoneOffset),
                    value = boneMass.mass.inKilograms
                )
            }
            // Bone mass uses the same rule in kilograms: 2.8 and 3.0 kg give 2.9, and no records
            // give null.
            val boneMassStats = BoneMassStats(
                average = averageBoneMass,
                recordCount = boneMassList.size
            )
            val boneMass = BoneMass(
                stats = boneMassStats,
                values = boneMassValues
            )

            // Muscle mass
            val muscleMassValues = listOf(MuscleMassValue(time = "", value = null))
            // Muscle mass, water percentage and skin temperature below are placeholders shaped
            // like BMI: one entry with an empty time and a null value, with null stats.
            val muscleMassStats = MuscleMassStats(
                average = null,
                recordCount = null
            )
            val muscleMass = MuscleMass(
                stats = muscleMassStats,
                values = muscleMassValues
            )

            // Water percentage
            val waterValues = listOf(WaterPercentageValue(time = "", value = null))
            val waterStats = WaterPercentageStats(
                avg = null,
                count = null
            )
            val waterPercentage = WaterPercentage(
                stats = waterStats,
                values = waterValues
            )

            // Skin temperature
            val skinTempValues = listOf(SkinTemperatureValue(time = "", value = null))
            val skinTempStats = SkinTemperatureStats(
                average = null,
                recordCount = null
            )
            val skinTemp = SkinTemperature(
                stats = skinTempStats,
                values = skinTempValues
            )

            // Core temperature
            val averageCoreTempLoop =
                bodyTempList.map { it.temperature.inCelsius }.sum().takeIf { it != 0.0 }
            // averageCoreTempLoop is the Celsius sum, or null when it is zero. Dividing by the
            // record count gives the mean, so 36.6 and 37.0 give 36.8.
            val averageCoreTemp =
                averageCoreTempLoop?.let { value -> value / bodyTempList.size }
            val coreTempValues = bodyTempList.map { coreTemp ->
                CoreTemperatureValue(
                    time = DateUtils.formatInstant(coreTemp.time, coreTemp.zoneOffset),
                    value = coreTemp.temperature.inCelsius
                )
            }
            val coreTempStats = CoreTemperatureStats(
                average = averageCoreTemp,
                recordCount = bodyTempList.size
            )
            val coreTemp = CoreTemperature(
                stats = coreTempStats,
                values = coreTempValues
            )

            // Blood Pressure
            val averageSystolicLoop =
                bloodPressureList.sumOf { it.systolic.inMillimetersOfMercury }
                    .takeIf { it != 0.0 }
                    ?.let { it / bloodPressureList.size }
            // The diastolic mean uses the same zero rule as the systolic one above.
            val averageDiastolicLoop =
                bloodPressureList.sumOf { it.diastolic.inMillimetersOfMercury }
                    .takeIf { it != 0.0 }
                    ?.let { it / bloodPressureList.size }
            // average holds the diastolic mean and averageSys the systolic mean. Example: readings
            // 120/80 and 130/90 give averageSys 125.0 and average 85.0.
            val bloodPressureStats = BloodPressureStats(
                average = averageDiastolicLoop,
                averageSys = averageSystolicLoop,
                recordCount = bloodPressureList.size
            )
            // Both branches give an empty list when there are no readings, because mapping an
            // empty list returns an empty list.
            val bloodPressureValues =
                if (bloodPressureList.isNotEmpty())
                    bloodPressureList.map {
                        BloodPressureValue(
                            time = DateUtils.formatInstant(it.time, it.zoneOffset),
                            systolic = it.systolic.inMillimetersOfMercury,
                            diastolic = it.diastolic.inMillimetersOfMercury
                        )
                    }
                else
                    emptyList()

            val bloodPressure = BloodPressure(
                stats = bloodPressureStats,
                values = bloodPressureValues
            )

            // Every section is filled in, including placeholders, so a range with no data still
            // yields one BodyRawData.
            val body = BodyRawData(
                date = date,
                weight = weight,
                height = height,
                bmi = bmi,
                bodyFatPercentage = bodyFatPercentage,
                boneMass = boneMass,
                muscleMass = muscleMass,
                waterPercentage = waterPercentage,
                skinTemperature = skinTemp,
                coreTemperature = coreTemp,
                bloodPressure = bloodPressure
            )
            bodyList.add(body)
        }
        logger?.logInfo("Finished reading body")
        return bodyList
    }
    // Reads Health Connect records for each time range and turns them into daily raw data.

    suspend fun readBreathing(ranges: ArrayList<TimeRange>): List<BreathingRawData> {
        logger?.logInfo("Reading breathing")
        // Returns one BreathingRawData per range, in order. Each respiratory-rate sample becomes a
        // record whose start and end are the same instant.
        val days = ranges.map { range ->
            val samples = readRespiratoryRate(range.start, range.end)
            val details = samples.map { sample ->
                BreathingRecord(
                    value = sample.rate,
                    startDate = DateUtils.formatInstant(sample.time, sample.zoneOffset),
                    endDate = DateUtils.formatInstant(sample.time, sample.zoneOffset)
                )
            }
            // totalValue adds the sample rates and counts a null value as 0.0.
            val totalValue = details.sumOf { it.value ?: 0.0 }
            // The date and timezone use the first sample's offset, or the device's current offset
            // when the range has no samples.
            val offset = samples.firstOrNull()?.zoneOffset ?: OffsetTime.now().getOffset()
            // The average is left out when the samples sum to zero
            val sampleSum = samples.sumOf { it.rate }
            // Example: rates of 14.0 and 16.0 breaths per minute give totalValue 30.0,
            // averageValue 15.0 and sampleCount 2. No samples give a null average and a total of
            // 0.0.
            BreathingRawData(
                date = DateUtils.formatInstant(range.end, offset),
                timezone = offset.id,
                summary = BreathingSummary(
                    averageValue = if (sampleSum == 0.0) null else sampleSum / samples.size,
                    sampleCount = details.size,
                    totalValue = totalValue
                ),
                details = details
            )
        }
        logger?.logInfo("Read ${days.size} breathing days")
        return days
    }

    /**
     * For each range, reads total and active calorie records and then runs one aggregate for both
     * totals. Each summary takes totalValue from the aggregate and averageValue from the records.
     */
    suspend fun readCalories(ranges: ArrayList<TimeRange>): List<CaloriesRawData> {
        logger?.logInfo("Reading calories")
        val days = ranges.map { range ->
            val total = readTotalCaloriesBurned(range.start, range.end)
            // Each record carries its metadata converted by RecordMetadataMapper, unlike the
            // intraday steps records, which carry a JSON string.
            val totalRecords = total.map { metrics ->
                TotalCaloriesRecord(
                    startDate = DateUtils.formatInstant(metrics.startTime, metrics.startZoneOffset),
                    endDate = DateUtils.formatInstant(metrics.endTime, metrics.endZoneOffset),
                    value = metrics.energy.inKilocalories,
                    metadata = RecordMetadataMapper.toRecordMetadata(metrics.metadata)
                )
            }
            // Uses the raw-record reader, not the aggregate-based getActiveCaloriesBurned2.
            val active = getActiveCaloriesBurned(range.start, range.end)
            val activeRecords = active.map { record ->
                ActiveCaloriesRecord(
                    startDate = DateUtils.formatInstant(record.startTime, record.startZoneOffset),
                    endDate = DateUtils.formatInstant(record.endTime, record.endZoneOffset),
                    value = record.energy.inKilocalories,
                    metadata = RecordMetadataMapper.toRecordMetadata(record.metadata)
                )
            }
            // One request carries both metrics, so each range costs a single aggregate call on top
            // of the two record reads.
            val aggregate = clientLazy.value.aggregate(
                AggregateRequest(
                    setOf(ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL, TotalCaloriesBurnedRecord.ENERGY_TOTAL),
                    TimeRangeFilter.between(range.start, range.end)
                )
            )
            val activeAggregate = aggregate[ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL]
            val totalAggregate = aggregate[TotalCaloriesBurnedRecord.ENERGY_TOTAL]
            // The date and timezone use the first active record's offset even when only total
            // records exist, and otherwise the device's current offset.
            val offset = active.firstOrNull()?.startZoneOffset ?: OffsetTime.now().offset
            // Averages are left out when the values sum to zero
            val totalSum = total.sumOf { it.energy.inKilocalories }
            val activeSum = active.sumOf { it.energy.inKilocalories }
            // Example: total records of 1800.0 and 200.0 kcal give averageValue 1000.0 and
            // sampleCount 2, while totalValue is whatever the aggregate returns.
            CaloriesRawData(
                date = DateUtils.formatInstant(range.end, offset),
                timezone = offset.id,
                totalCaloriesBurned = TotalCaloriesBurned(
                    summary = TotalCaloriesSummary(
                        averageValue = if (totalSum == 0.0) null else totalSum / total.size,
                        sampleCount = totalRecords.size,
                        totalValue = totalAggregate?.inKilocalories
                    ),
                    details = totalRecords
                ),
                activeCaloriesBurned = ActiveCaloriesBurned(
                    summary = ActiveCaloriesSummary(
                        averageValue = if (activeSum == 0.0) null else activeSum / active.size,
                        sampleCount = activeRecords.size,
                        totalValue = activeAggregate?.inKilocalories
                    ),
                    details = activeRecords
                )
            )
        }
        logger?.logInfo("Read ${days.size} calories days")
        return days
    }

    /**
     * totalValue is the aggregate distance from getDistance, while the average divides the raw
     * record sum by the record count. Records of 1200.0 and 800.0 m give 1000.0.
     */
    suspend fun readDistance(ranges: ArrayList<TimeRange>): List<DistanceRawData> {
        logger?.logInfo("Reading distance")
        val days = ranges.map { range ->
            val totalValue = getDistance(range.start, range.end)
            val records = readDistanceRecords(range.start, range.end)
            // The fully qualified name picks the network DistanceRecord model, not the Health
            // Connect DistanceRecord imported above.
            val details = records.map { record ->
                com.zenledor.network.request.DistanceRecord(
                    startDate = DateUtils.formatInstant(record.startTime, record.startZoneOffset),
                    endDate = DateUtils.formatInstant(record.endTime, record.endZoneOffset),
                    value = record.distance.inMeters
                )
            }
            // The offset comes from the first distance record, or from the device's current offset
            // when there are none.
            val offset = records.firstOrNull()?.startZoneOffset ?: OffsetTime.now().offset
            // The average is left out when the records sum to zero
            val recordSum = records.sumOf { it.distance.inMeters }
            DistanceRawData(
                date = DateUtils.formatInstant(range.end, offset),
                timezone = offset.id,
                summary = DistanceSummary(
                    averageValue = if (recordSum == 0.0) null else recordSum / records.size,
                    sampleCount = details.size,
                    totalValue = totalValue
                ),
                details = details
            )
        }
        logger?.logInfo("Read ${days.size} distance days")
        return days
    }


  /**
   * For each range, reads blood glucose records and builds a summary in mg/dL. The date offset
   * comes from the last record, not the first.
   */
  public suspend fun readGlucose(days: ArrayList<TimeRange>): List<GlucoseRawData> {
    logger?.logInfo("Reading glucose")
    return days.map { day ->
        val rawData = readGlucoseRecords(day.start, day.end)
        // measurementTime and rawTime get the same formatted string.
        val records = rawData.map { record ->
          GlucoseRecord(
              mgdl = record.level.inMilligramsPerDeciliter.toDouble(),
              measurementTime = DateUtils.formatInstant(record.time, record.zoneOffset),
              rawTime = DateUtils.formatInstant(record.time, record.zoneOffset)
              )
        }
        // The last record's offset is used, and the device's current offset when the range is
        // empty.
        val offset = rawData.lastOrNull()?.zoneOffset ?: OffsetTime.now().offset
        val dateString = DateUtils.formatInstant(day.end, offset)
        val timezoneOffset = offset.id

        // Example: 90 and 110 mg/dL give totalMgdl 200.0 and avgMgdl 100.0. An empty range gives a
        // total of 0.0 and a null average.
        val totalGlucose = rawData.sumOf { it.level.inMilligramsPerDeciliter.toDouble() }
        val avgMgdl = if (totalGlucose == 0.0) null else totalGlucose / rawData.size
        GlucoseRawData(
            date = dateString,
            timezoneOffset = timezoneOffset,
            summary = GlucoseSummary(
                avgMgdl = avgMgdl,
                measurementCount = rawData.size,
                totalMgdl = totalGlucose
                ),
            records = records
            )
      }
        .also { logger?.logInfo("Read ${it.size} glucose days") }
  }

  /**
   * Each range costs three aggregates for min, average and max, three record reads for heart rate,
   * HRV and resting heart rate, one resting aggregate, plus one more aggregate for every heart
   * rate record that spans time.
   */
  public suspend fun readHeartRate(days: ArrayList<TimeRange>): List<HeartRateRawData> {
    logger?.logInfo("Reading heart")
    return days.map { day ->
        val min = getMinHeartRate(day.start, day.end)
        val average = getAverageHeartRate(day.start, day.end)
        val max = getMaxHeartRate(day.start, day.end)
        val heartRateMetrics = readHeartRateRecords(day.start, day.end)
        val heartRates = heartRateMetrics.map { heartRateDay ->
          // A single-instant record uses its own first sample; a ranged record uses the aggregated average
          val value = if (heartRateDay.startTime == heartRateDay.endTime) {
            heartRateDay.samples.firstOrNull()?.beatsPerMinute
          } else {
            // This aggregate covers all heart rate data in the record's span, not only this
            // record's samples, and it is a separate Health Connect call for each record.
            getAverageHeartRate(heartRateDay.startTime, heartRateDay.endTime)
          }
          HeartRateValue(
              bpm = value,
              startTime = DateUtils.formatInstant(heartRateDay.startTime, heartRateDay.startZoneOffset),
              endTime = DateUtils.formatInstant(heartRateDay.endTime, heartRateDay.endZoneOffset)
              )
        }
        val hrvs = readHeartRateVariability(day.start, day.end)
        // The HRV milliseconds go into the bpm field. The frequency and sd fields have no source
        // here and stay null.
        val hrvList = hrvs.map { hrv ->
          HeartRateVariabilityValue(
              bpm = hrv.heartRateVariabilityMillis,
              time = DateUtils.formatInstant(hrv.time, hrv.zoneOffset),
              rawTime = DateUtils.formatInstant(hrv.time, hrv.zoneOffset),
              highFrequency = null,
              lowFrequency = null,
              sd = null
              )
        }
        // The resting summary average comes from the aggregate, while the sample list comes from
        // raw records, so measurementCount counts the raw ones.
        val restingHeartRateAggregate = readAggregatedRestingAverageHeartRate(day.start, day.end)
        val restingHeartRates = readRestingHeartRate(day.start, day.end)
            .map { restingHeart ->
              RestingHeartRateValue(
                  bpm = restingHeart.beatsPerMinute,
                  time = DateUtils.formatInstant(restingHeart.time, restingHeart.zoneOffset),
                  rawTime = DateUtils.formatInstant(restingHeart.time, restingHeart.zoneOffset)
                  )
            }
        // The date offset comes from the last heart rate record's start offset, or from the
        // device's current offset when there are none.
        val offset = heartRateMetrics.lastOrNull()?.startZoneOffset ?: OffsetTime.now().offset
        val dateString = DateUtils.formatInstant(day.end, offset)
        val timezoneOffset = offset.id
        // avgSdnn is filled by DateUtils.averageHeartRateVariability over the RMSSD records, and
        // avgRmssd stays null.
        HeartRateRawData(
            date = dateString,
            timezoneOffset = timezoneOffset,
            heartRate = HeartRate(
                summary = HeartRateSummary(
                    minimumBpm = min,
                    avgBpm = average,
                    maximumBpm = max,
                    measurementCount = heartRates.size
                    ),
                samples = heartRates
                ),
            restingHeartRate = RestingHeartRate(
                summary = RestingHeartRateSummary(
                    avgBpm = restingHeartRateAggregate,
                    measurementCount = restingHeartRates.size
                    ),
                samples = restingHeartRates
                ),
            heartRateVariability = HeartRateVariability(
                summary = HeartRateVariabilitySummary(
                    avgSdnn = DateUtils.averageHeartRateVariability(hrvs),
                    avgRmssd = null,
                    measurementCount = hrvList.size
                    ),
                samples = hrvList
                )
            )
      }.also { logger?.logInfo("Read ${it.size} heart days") }
  }

    // Metadata of the last steps record written out; later records only carry the fields that differ from it.
    var lastMetadata: Metadata? = null

    /**
     * Read all intraday data and summaries from the provided intervals.
     */
    suspend fun readIntradaySteps(intervals: List<TimeRange>): List<StepsIntradayRawData> {

        logger?.logInfo("Reading intraday steps")
        // Records are handled in list order because changedMetadataJson compares each one with the
        // record before it. lastMetadata is not reset here, so the first record of an interval is
        // compared with the last record of the previous interval or of an earlier call.
        val rawData = intervals.map { interval ->
            val groups = readSteps(interval.start, interval.end)
            val intradaySteps: List<StepsIntradayRecord> =
                groups.map { group ->
                    StepsIntradayRecord(
                        startTime = group.startTime.formatInstant(group.startZoneOffset),
                        endTime = group.endTime.formatInstant(group.endZoneOffset),
                        numSteps = group.count,
                        sourceAndroid = group.metadata.dataOrigin.packageName,
                        metadata = changedMetadataJson(group.metadata)
                    )
                }
            // A nonzero maxTotalPerGroup result is kept. Zero falls back to the aggregated count,
            // which can be null and becomes 0 in the summary.
            val max = groups.maxTotalPerGroup()
            val aggregatedSteps = if (max == 0L) {readAggregatedSteps(interval.start, interval.end) } else max
            // The date and zone use the first steps record's offset, or the device's current
            // offset when there are none.
            val zoneOffset = (groups.firstOrNull()?.startZoneOffset) ?: OffsetTime.now().offset
            val exercises: MutableList<ExerciseShortRawData> = mutableListOf()
            val metrics: MutableSet<AggregateMetric<*>> = mutableSetOf()
            // Exercise sessions are read only with exercise permission. Inside, duration is always
            // added and steps only with steps permission, so the metric set is never empty when
            // sessions are aggregated.
            if (
                hasReadPermission(ExerciseSessionRecord::class.java, HealthPermission, this)
            ) {
                if (
                    hasReadPermission(ExerciseSessionRecord::class.java, HealthPermission, this)
                ) {
                    metrics.add(ExerciseSessionRecord.EXERCISE_DURATION_TOTAL)
                }
                if (
                    hasReadPermission(StepsRecord::class.java, HealthPermission, this)
                ) {
                    metrics.add(StepsRecord.COUNT_TOTAL)
                }
                // Each session gets its own aggregate, limited to its origin and its window, as in
                // readActivitiesStream.
                readExerciseSessions(interval.start, interval.end).forEach { record ->
                    val dataOrigins = setOf(
                        record.metadata.dataOrigin
                    )
                    val timeFilters = TimeRangeFilter.between(
                        record.startTime,
                        record.endTime,
                    )
                    val intaggregateRequest = AggregateRequest(
                        metrics,
                        timeFilters,
                        dataOrigins
                    )
                    val aggregatedCount = clientLazy.value.aggregate(
                        intaggregateRequest
                    )

                    // This zoneOffset hides the interval's offset inside the loop and only
                    // supplies the session's zone id.
                    val zoneOffset = record.startZoneOffset ?: OffsetTime.now().offset
                    val zoneId = zoneOffset.id
                    // An unknown exercise type code maps to an empty name.
                    val exerciseType = ExerciseSessionRecord.EXERCISE_TYPE_INT_TO_STRING_MAP[record.exerciseType] ?: ""
                    // Duration in whole seconds, or null when the aggregate has no value.
                    val durationSeconds = aggregatedCount[ExerciseSessionRecord.EXERCISE_DURATION_TOTAL]?.seconds
                    val steps =
                        if (hasReadPermission(StepsRecord::class.java, HealthPermission, this)) aggregatedCount[
                            StepsRecord.COUNT_TOTAL] else null
                    // ExerciseShortRawData takes positional arguments, so this order must match
                    // its constructor. Sessions get full metadata JSON rather than a diff and
                    // leave lastMetadata as it is.
                    val exerciseRecord = ExerciseShortRawData(
                        record.startTime.formatInstant(record.startZoneOffset),
                        record.endTime.formatInstant(record.endZoneOffset),
                        zoneId,
                        exerciseType,
                        record.exerciseType,
                        durationSeconds,
                        steps,
                        record.metadata.recordingMethod,
                        fullMetadataJson(record.metadata),
                    )
                    exercises.add(exerciseRecord)
                }
            }
            // Example: three records of 1000, 1500 and 2001 steps give an average of 4501 / 3 =
            // 1500 by Long division and a minutesLevel of 3. No records give a null average.
            StepsIntradayRawData(
                date = interval.end.formatInstant(zoneOffset),
                zone = zoneOffset.id,
                summary = StepsIntradaySummary(
                    average = groups.sumOf { it.count }.let { sum ->
                        if (sum == 0L) null else sum / groups.size
                    },
                    minutesLevel = groups.size,
                    total = aggregatedSteps ?: 0L
                ),
                minutesLevel = intradaySteps,
                exercises = exercises
            )

        }
        logger?.logInfo("Read ${rawData.size} intraday steps days")
        return rawData
    }

    /**
     * Writes only the fields that differ from lastMetadata, then makes this metadata the new
     * baseline. With no baseline, the non-null fields appear, clientRecordVersion and
     * recordingMethod always appear, and a null clientRecordId or device is left out because null
     * equals null.
     */
    private fun changedMetadataJson(metadata: Metadata): String {
        val json = JSONObject()
        if (lastMetadata?.lastModifiedTime != metadata.lastModifiedTime) {
            json.put("lastModifiedTime", metadata.lastModifiedTime)
        }
        if (lastMetadata?.id != metadata.id) {
            json.put("id", metadata.id)
        }
        if (lastMetadata?.dataOrigin != metadata.dataOrigin) {
            // Only the package name of the data origin is written.
            json.put("dataOrigin", JSONObject().put("packageName", metadata.dataOrigin.packageName))
        }
        if (lastMetadata?.clientRecordId != metadata.clientRecordId) {
            json.put("clientRecordId", metadata.clientRecordId)
        }
        val previousVersion = lastMetadata
        if (previousVersion == null || previousVersion.clientRecordVersion != metadata.clientRecordVersion) {
            json.put("clientRecordVersion", metadata.clientRecordVersion)
        }
        // A device change is found through hashCode. When it differs, all three device fields are
        // written together.
        if (lastMetadata?.device?.hashCode() != metadata.device?.hashCode()) {
            val device = JSONObject()
            // JSONObject.put with a null value removes the key, so a null device or device field
            // leaves that key out of the output.
            device.put("manufacturer", metadata.device?.manufacturer)
            device.put("model", metadata.device?.model)
            device.put("type", metadata.device?.type)
            json.put("device", device)
        }
        val previousMethod = lastMetadata
        if (previousMethod == null || previousMethod.recordingMethod != metadata.recordingMethod) {
            json.put("recordingMethod", metadata.recordingMethod)
        }
        // Set after the JSON is built so the next call compares against this record. Without it,
        // each record would be compared with a stale baseline.
        lastMetadata = metadata
        return json.toString()
    }

    /**
     * Same field layout as changedMetadataJson, but every field is written. It reads no shared
     * state and leaves lastMetadata unchanged.
     */
    private fun fullMetadataJson(metadata: Metadata): String {
        val json = JSONObject()
        json.put("lastModifiedTime", metadata.lastModifiedTime)
        json.put("id", metadata.id)
        json.put("dataOrigin", JSONObject().put("packageName", metadata.dataOrigin.packageName))
        json.put("clientRecordId", metadata.clientRecordId)
        json.put("clientRecordVersion", metadata.clientRecordVersion)
        val device = JSONObject()
        device.put("manufacturer", metadata.device?.manufacturer)
        device.put("model", metadata.device?.model)
        device.put("type", metadata.device?.type)
        json.put("device", device)
        json.put("recordingMethod", metadata.recordingMethod)
        return json.toString()
    }


    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class,
    )
    /**
     * Overloads the Instant-based readOxygenSaturation below. Kotlin picks by argument types, so
     * the call inside the lambda reaches the helper and not this function.
     */
    suspend fun readOxygenSaturation(days: ArrayList<TimeRange>): List<OxygenSaturationRawData> {
        logger?.logInfo("Reading oxygen saturation")
        // Per day: read the samples, build one record per sample and a summary
        // with min, average, max and sample count.
        return days.map { day ->
            val rawRecords = readOxygenSaturation(day.start, day.end)

            // Each sample has a single time, used as both start and end of its record.
            val records = rawRecords.map { raw ->
                val startTime = DateUtils.formatInstant(raw.time, raw.zoneOffset)
                val endTime = DateUtils.formatInstant(raw.time, raw.zoneOffset)
                // The fully qualified name picks the network OxygenSaturationRecord model, whose
                // constructor takes start, end and percentage in that order.
                com.zenledor.network.request.OxygenSaturationRecord(
                    startTime,
                    endTime,
                    raw.percentage.value
                )
            }
            // The offset comes from the last sample, or from the device's current offset when the
            // range is empty.
            val offset = rawRecords.lastOrNull()?.zoneOffset ?: OffsetTime.now().offset
            val startTimeFormatted = DateUtils.formatInstant(day.end, offset)
            val zoneOffsetId = offset.id
            val percentages = rawRecords.map { it.percentage.value }
            // The summary arguments are positional: min, average, max, count. Example: 96.0 and
            // 98.0 percent give 96.0, 97.0, 98.0 and 2. No records give null, null, null and 0.
            OxygenSaturationRawData(
                startTimeFormatted,
                zoneOffsetId,
                OxygenSaturationSummary(
                    percentages.minOrNull(),
                    percentages.sum().let { sum -> if (sum == 0.0) null else sum / rawRecords.size },
                    percentages.maxOrNull(),
                    rawRecords.size
                ),
                records
            )
        }.also { logger?.logInfo("Read ${it.size} oxygen saturation days") }
    }

    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class,
    )
    /**
     * Overloads the Instant-based readSteps; the call inside the lambda takes Instants and so
     * reaches the record reader.
     */
    suspend fun readSteps(days: ArrayList<TimeRange>): List<StepsRawData> {
        logger?.logInfo("Reading steps")
        return days.map { day ->
            val rawRecords = readSteps(day.start, day.end)
            // The network StepsRecord takes start, end, count and source package name, in that
            // order.
            val records = rawRecords.map { record ->
                com.zenledor.network.request.StepsRecord(
                    DateUtils.formatInstant(record.startTime, record.startZoneOffset),
                    DateUtils.formatInstant(record.endTime, record.endZoneOffset),
                    record.count,
                    record.metadata.dataOrigin.packageName
                )
            }

            // When the records give zero, the aggregated step count for the range is read instead.
            val maxTotalNumberOfSteps = DateUtils.maxTotalPerGroup(rawRecords).takeIf { it != 0L }
                ?: readAggregatedSteps(day.start, day.end).takeIf { it != 0L }
                ?: 0L

            // The offset comes from the last steps record's start, or from the device's current
            // offset when there are none.
            val offset = rawRecords.lastOrNull()?.startZoneOffset ?: OffsetTime.now().offset
            val startTimeFormatted = DateUtils.formatInstant(day.end, offset)
            val zoneOffsetId = offset.id
            val totalSteps = rawRecords.sumOf { it.count }
            // The average divides the record sum by the record count using Long division, while
            // the total is the fallback value above, not totalSteps. Example: records of 3000 and
            // 4001 give an average of 3500.
            StepsRawData(
                startTimeFormatted,
                zoneOffsetId,
                StepsSummary(
                    if (totalSteps == 0L) null else totalSteps / rawRecords.size,
                    rawRecords.size,
                    maxTotalNumberOfSteps
                ),
                records
            )
        }.also { logger?.logInfo("Read ${it.size} steps days") }
    }


    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    /**
     * Returns one ActivitiesSummaryRawData per day. Each metric is read only when
     * PermissionChecker.hasRecordPermission allows its type and is null otherwise, so a missing
     * grant leaves that field empty without a Health Connect call for it.
     */
    suspend fun readSummaryDays(dayRanges: ArrayList<TimeRange>): List<ActivitiesSummaryRawData> {
        logger?.logInfo("Reading summary")
        // The device offset is read once for the whole batch, so every day's date uses the same
        // offset, even for days on the other side of an offset change.
        val zoneOffset = OffsetTime.now().offset
        // Each TimeRange is destructured into its start and end instants.
        return dayRanges.map { (startTime, endTime) ->
            // Falls back to the aggregated step count when the step records add up to zero
            val steps = if(PermissionChecker.hasRecordPermission(
                    StepsRecord::class.java,
                    HealthPermission, this)) {
                // Uses the Instant overload of readSteps, then maxTotalPerGroup; a nonzero result
                // is kept as it is.
                val steps = DateUtils.maxTotalPerGroup(readSteps(startTime, endTime))
                if (steps != 0L) {
                    steps
                } else {
                    // readAggregatedSteps can return null, which is counted as 0.
                    readAggregatedSteps(startTime, endTime) ?: 0L
                }
            } else 0L
            // caloriesFromRecords is the active-calories aggregate from getActiveCaloriesBurned2,
            // and caloriesFromAggregates below is the total-calories aggregate. Both are in
            // kilocalories.
            val caloriesFromRecords = if(PermissionChecker.hasRecordPermission(
                    ActiveCaloriesBurnedRecord::class.java, HealthPermission, this)) {
                getActiveCaloriesBurned2(startTime, endTime)
            } else null
            val caloriesFromAggregates = if(PermissionChecker.hasRecordPermission(
                    TotalCaloriesBurnedRecord::class.java, HealthPermission, this)) {
                readAggregatedTotalCaloriesBurned(startTime, endTime)
            } else null
            val distance = if(PermissionChecker.hasRecordPermission(
                    DistanceRecord::class.java,
                    HealthPermission, this)) {
                getDistance(startTime, endTime)
            } else null
            val elevation = if(PermissionChecker.hasRecordPermission(
                    ElevationGainedRecord::class.java,
                    HealthPermission, this)) {
                getElevationGained(startTime, endTime)
            } else null
            val floorsClimbed = if(PermissionChecker.hasRecordPermission(
                    FloorsClimbedRecord::class.java,
                    HealthPermission, this)) {
                getFloorsClimbed(startTime, endTime)
            } else null
            // Max, min and average heart rate share one permission, but each is a separate
            // aggregate call.
            val maxHeartRate = if (PermissionChecker.hasRecordPermission(
                    HeartRateRecord::class.java,
                    HealthPermission, this)) {
                getMaxHeartRate(startTime, endTime)
            } else null
            val minHeartRate = if (PermissionChecker.hasRecordPermission(
                    HeartRateRecord::class.java,
                    HealthPermission, this)) {
                getMinHeartRate(startTime, endTime)
            } else null
            // The step count is only reported when the steps permission is granted
            val reportedSteps = if (PermissionChecker.hasRecordPermission(
                    StepsRecord::class.java,
                    HealthPermission, this)) {
                // Without steps permission the 0L computed above is not reported; reportedSteps is
                // null instead.
                steps
            } else null
            // readAggregatedRestingHeartRate returns the resting BPM_MAX aggregate, the highest
            // resting bpm of the day.
            val restingHeartRate = if (PermissionChecker.hasRecordPermission(
                    RestingHeartRateRecord::class.java,
                    HealthPermission, this)) {
                readAggregatedRestingHeartRate(startTime, endTime)
            } else null
            val averageHeartRate = if (PermissionChecker.hasRecordPermission(
                    HeartRateRecord::class.java,
                    HealthPermission, this)) {
                getAverageHeartRate(startTime, endTime)
            } else null
            val basalMetabolicRate=
                if(PermissionChecker.hasRecordPermission(
                    BasalMetabolicRateRecord::class.java,
                    HealthPermission, this)) {
                    getBasalMetabolicRate(startTime, endTime)
                } else null
            // The constructor arguments are positional, so their order must match
            // ActivitiesSummaryRawData: date, average heart rate, active calories, basal, total
            // calories, distance, elevation, floors, max and min heart rate, resting heart rate
            // and steps.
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

    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    /**
     * Reads every sleep session in one range and builds one SleepRawData per session. Each holds
     * stage totals, a total sleep time limited by the session length, and HRV and heart rate
     * figures for the session window.
     */
    suspend fun readSleepSessions(timeRange: TimeRange): List<SleepRawData> {
        logger?.logInfo("Reading sleep sessions")
        val sessionRawDataList = mutableListOf<SleepRawData>()

        val sleepSessions = readSleepSession(timeRange.start, timeRange.end)
        // This first pass over sessions and stages only logs; no output depends on it.
        sleepSessions.forEach { sleepSession ->
            logger?.logDebug("\n")
            logger?.logDebug("Reading session title ${sleepSession.title}")
            logger?.logDebug("Reading session start time ${sleepSession.startTime}")
            logger?.logDebug("Reading session end time ${sleepSession.endTime}")
            sleepSession.stages.forEach { sleepStage ->
                logger?.logDebug("Reading stage start time ${sleepStage.startTime}")
                logger?.logDebug("Reading stage end time ${sleepStage.endTime}")
                logger?.logDebug("Reading stage number ${sleepStage.stage}")
            }
        }
        sleepSessions.forEach { sleepSession ->
            val aggregateTimeRangeFilter = TimeRangeFilter.between(sleepSession.startTime, sleepSession.endTime)
            // Each += builds a new set from the old one, which is why the variable is a var. The
            // set holds only metrics whose permission is granted.
            var aggregateRequestMetricsList: Set<AggregateMetric<*>> = LinkedHashSet()
            if (PermissionChecker.isGranted(SleepSessionRecord::class.java, HealthPermission, this@HealthConnectReader)) {
                aggregateRequestMetricsList += SleepSessionRecord.SLEEP_DURATION_TOTAL
            }
            if (PermissionChecker.isGranted(HeartRateRecord::class.java, HealthPermission, this@HealthConnectReader)) {
                aggregateRequestMetricsList += setOf(HeartRateRecord.BPM_MIN, HeartRateRecord.BPM_AVG, HeartRateRecord.BPM_MAX)
            }
            var aggregatedSleepTimeResponse: AggregationResult? = null
            // An empty metric set skips the aggregate and leaves the response null, so sleep
            // duration and the heart rate fields end up null.
            if (aggregateRequestMetricsList.isNotEmpty()) {
                aggregatedSleepTimeResponse = try {
                    // Unlike the exercise readers, this aggregate has no data-origin filter, so
                    // heart rate from any app in the session window counts.
                    clientLazy.value.aggregate(AggregateRequest(aggregateRequestMetricsList, aggregateTimeRangeFilter))
                } catch (e: SecurityException) {
                    logger?.logError("Error reading aggregateRequestMetrics for sleep session")
                    throw SpikeExceptions.SpikePermissionsNotGrantedException
                }
            }

            var heartRateVariabilityRmssdRecordResponse: ReadRecordsResponse<HeartRateVariabilityRmssdRecord>? = null
            // HRV is read here through readRecords directly, not through readHeartRateVariability,
            // and only SecurityException is turned into a Spike exception.
            if (PermissionChecker.isGranted(HeartRateVariabilityRmssdRecord::class.java, HealthPermission, this@HealthConnectReader)) {
                heartRateVariabilityRmssdRecordResponse = try {
                    clientLazy.value.readRecords(ReadRecordsRequest(HeartRateVariabilityRmssdRecord::class, aggregateTimeRangeFilter))
                } catch (e: SecurityException) {
                    logger?.logError("Error reading HeartRateVariabilityRmssdRecord")
                    throw SpikeExceptions.SpikePermissionsNotGrantedException
                }
            }
            logger?.logDebug("\n")
            logger?.logDebug("Reading aggregated data for session start time ${sleepSession.startTime}")
            logger?.logDebug("Reading aggregated data for session end time ${sleepSession.endTime}")
            // Null when the aggregate was skipped or returned no duration; the fallback below then
            // uses the session length.
            val aggregatedTotalSleepTime = aggregatedSleepTimeResponse?.get(SleepSessionRecord.SLEEP_DURATION_TOTAL)?.seconds
            logger?.logDebug("Reading aggregated sleep duration total $aggregatedTotalSleepTime")
            logger?.logDebug("Reading aggregated stages data for session start time ${sleepSession.startTime}")
            logger?.logDebug("Reading aggregated stages data for session end time ${sleepSession.endTime}")
            logger?.logDebug("\n")
            sleepSession.stages.forEach { sleepStage ->
                logger?.logDebug("\n")
                logger?.logDebug("Stage data:")
                logger?.logDebug("Reading aggregated stage start time ${sleepStage.startTime}")
                logger?.logDebug("Reading aggregated stage end time ${sleepStage.endTime}")
                logger?.logDebug("Reading aggregated stage number ${sleepStage.stage}")
            }

            // Logs each HRV record's fields at debug level; this loop changes no data.
            heartRateVariabilityRmssdRecordResponse?.records?.forEach { record ->
                logger?.logDebug("Reading aggregated hrv record time ${record.time}")
                logger?.logDebug("Reading aggregated hrv record millis ${record.heartRateVariabilityMillis}")
                logger?.logDebug("Reading aggregated hrv record metadata id ${record.metadata.id}")
                logger?.logDebug("Reading aggregated hrv record metadata data origin ${record.metadata.dataOrigin}")
                logger?.logDebug("Reading aggregated hrv record metadata data origin package name ${record.metadata.dataOrigin.packageName}")
                logger?.logDebug("Reading aggregated hrv record metadata data client record id ${record.metadata.clientRecordId}")
                logger?.logDebug("Reading aggregated hrv record metadata data recording method ${record.metadata.recordingMethod}")
                logger?.logDebug("Reading aggregated hrv record metadata data client record version ${record.metadata.clientRecordVersion}")
                logger?.logDebug("Reading aggregated hrv record metadata data device model ${record.metadata.device?.model}")
                logger?.logDebug("Reading aggregated hrv record metadata data device manufacturer ${record.metadata.device?.manufacturer}")
                logger?.logDebug("Reading aggregated hrv record metadata data device type ${record.metadata.device?.type}")
            }
            logger?.logDebug("\n")
            logger?.logDebug("Adding raw data")

            // Seconds spent in each stage type code
            val awakeTotalSeconds = DateUtils.sumDurationByType(sleepSession.stages, SleepSessionRecord.STAGE_TYPE_AWAKE)
            val lightTotalSeconds = DateUtils.sumDurationByType(
                sleepSession.stages,
                SleepSessionRecord.STAGE_TYPE_LIGHT
            )
            val deepTotalSeconds = DateUtils.sumDurationByType(sleepSession.stages, SleepSessionRecord.STAGE_TYPE_DEEP)
            val remTotalSeconds = DateUtils.sumDurationByType(sleepSession.stages, SleepSessionRecord.STAGE_TYPE_REM)
            // STAGE_TYPE_SLEEPING is summed on its own, apart from the light, deep and REM stages.
            val asleepTotalSeconds = DateUtils.sumDurationByType(sleepSession.stages, SleepSessionRecord.STAGE_TYPE_SLEEPING)
            val outOfBedTotalSeconds = DateUtils.sumDurationByType(sleepSession.stages, SleepSessionRecord.STAGE_TYPE_OUT_OF_BED)

            // Falls back to the session length; if the total exceeds it, uses the summed stages when they fit
            var totalSleepSeconds = aggregatedTotalSleepTime
                ?: (sleepSession.endTime.epochSecond - sleepSession.startTime.epochSecond)
            // Example: a 28800 s session whose aggregate reports 30000 s is over its length, so
            // the stage sum replaces it when that sum is between 1 and 28799 s, say 27000 s. A
            // stage sum of zero or 28800 s and above falls back to 28800 s. Awake time is not in
            // that sum, but out-of-bed time is.
            if (totalSleepSeconds > (sleepSession.endTime.epochSecond - sleepSession.startTime.epochSecond)) {
                totalSleepSeconds = (deepTotalSeconds + lightTotalSeconds + remTotalSeconds + asleepTotalSeconds + outOfBedTotalSeconds).let {
                    if (it in 1..<(sleepSession.endTime.epochSecond - sleepSession.startTime.epochSecond)) {
                        it
                    } else {
                        sleepSession.endTime.epochSecond - sleepSession.startTime.epochSecond
                    }
                }
            }

            // The summary leaves four fields null. Its HRV slot is null when that read was
            // skipped. Levels format each stage's start with the start zone and its end with the end
            // zone, and a stage code missing from the lookup becomes an empty string.
            sessionRawDataList.add(
                SleepRawData(
                    bedTimeStamp = DateUtils.formatInstant(sleepSession.startTime, sleepSession.startZoneOffset),
                    wakeTimeStamp = DateUtils.formatInstant(sleepSession.endTime, sleepSession.endZoneOffset),
                    timeZone = sleepSession.startZoneOffset?.id ?: "",
                    summary = SleepSummary(
                        awakeTotalSeconds,
                        lightTotalSeconds,
                        deepTotalSeconds,
                        remTotalSeconds,
                        totalSleepSeconds,
                        null,
                        null,
                        heartRateVariabilityRmssdRecordResponse?.records?.let { records ->
                            DateUtils.averageValue(records)
                        },
                        aggregatedSleepTimeResponse?.get(HeartRateRecord.BPM_AVG),
                        aggregatedSleepTimeResponse?.get(HeartRateRecord.BPM_MIN),
                        null,
                        null,
                        sleepSession.stages.size
                    ),
                    levels = sleepSession.stages.map { stage ->
                        Level(
                            startTimeIso = DateUtils.formatInstant(stage.startTime, sleepSession.startZoneOffset),
                            endTimeIso = DateUtils.formatInstant(stage.endTime, sleepSession.endZoneOffset),
                            stage = SleepSessionRecord.STAGE_TYPE_INT_TO_STRING_MAP[stage.stage] ?: "",
                            dataOrigin = sleepSession.metadata.dataOrigin.packageName
                        )
                    },
                )
            )
        }
        // One entry was added for each session, so an empty session list gives an empty result.
        logger?.logInfo("Read ${sessionRawDataList.size} sleep sessions")

        return sessionRawDataList
    }

    // Suspending helpers that read individual health record types over a time range,
    // logging progress and mapping failures to Spike exceptions.



    internal suspend fun readOxygenSaturation(
            startTime: Instant,
            endTime: Instant
    ): List<OxygenSaturationRecord> {
        logger?.logDebug("Reading oxygen saturation...")
        // TimeRangeFilter.between is built inside the try, so an IllegalArgumentException it
        // raises is turned into SpikeInvalidDateRangeException as well. The list returned is the
        // records of the single response read here.
        return try {
            val request =
                    ReadRecordsRequest(
                            OxygenSaturationRecord::class,
                            TimeRangeFilter.between(startTime, endTime)
                    )
            clientLazy.value.readRecords(request).records
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${OxygenSaturationRecord::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    internal suspend fun readRespiratoryRate(
            startTime: Instant,
            endTime: Instant
    ): List<RespiratoryRateRecord> {
        logger?.logDebug("Reading respiratory rate...")
        // Same read and error handling as readOxygenSaturation, for the respiratory rate samples
        // that readBreathing turns into daily records.
        return try {
            val request =
                    ReadRecordsRequest(
                            RespiratoryRateRecord::class,
                            TimeRangeFilter.between(startTime, endTime)
                    )
            clientLazy.value.readRecords(request).records
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${RespiratoryRateRecord::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    internal suspend fun readRestingHeartRate(
            startTime: Instant,
            endTime: Instant
    ): List<RestingHeartRateRecord> {
        logger?.logDebug("Reading resting heart rate...")
        // Resting heart rate samples for readHeartRate's sample list; that reader's summary
        // average comes from the aggregate instead.
        return try {
            val request =
                    ReadRecordsRequest(
                            RestingHeartRateRecord::class,
                            TimeRangeFilter.between(startTime, endTime)
                    )
            clientLazy.value.readRecords(request).records
        } catch (e: SecurityException) {
            logger?.logError(
                    "Permissions not granted for ${RestingHeartRateRecord::class.simpleName}"
            )
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    internal suspend fun readSleepSession(
            startTime: Instant,
            endTime: Instant
    ): List<SleepSessionRecord> {
        logger?.logDebug("Reading sleep session...")
        // Source of readSleepSessions; each returned session carries its own list of stages, which
        // the totals are computed from.
        return try {
            val request =
                    ReadRecordsRequest(
                            SleepSessionRecord::class,
                            TimeRangeFilter.between(startTime, endTime)
                    )
            clientLazy.value.readRecords(request).records
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${SleepSessionRecord::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    internal suspend fun readSteps(startTime: Instant, endTime: Instant): List<StepsRecord> {
        logger?.logDebug("Reading steps...")
        // This reader shares its name with the list-based readSteps, and calls are resolved by
        // argument types. readIntradaySteps, readSteps and readSummaryDays all use it.
        return try {
            val request =
                    ReadRecordsRequest(
                            StepsRecord::class,
                            TimeRangeFilter.between(startTime, endTime)
                    )
            clientLazy.value.readRecords(request).records
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${StepsRecord::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    internal suspend fun readTotalCaloriesBurned(
            startTime: Instant,
            endTime: Instant
    ): List<TotalCaloriesBurnedRecord> {
        logger?.logDebug("Reading total calories burned...")
        // Total calories burned records for readCalories, which maps each one to a
        // TotalCaloriesRecord with converted metadata.
        return try {
            val request =
                    ReadRecordsRequest(
                            TotalCaloriesBurnedRecord::class,
                            TimeRangeFilter.between(startTime, endTime)
                    )
            clientLazy.value.readRecords(request).records
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${TotalCaloriesBurnedRecord::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    internal suspend fun readWeight(startTime: Instant, endTime: Instant): List<WeightRecord> {
        logger?.logDebug("Reading weight...")
        // Raw weight records for readBodyRawData's values list; the average comes from
        // getAverageWeight.
        return try {
            val request =
                    ReadRecordsRequest(
                            WeightRecord::class,
                            TimeRangeFilter.between(startTime, endTime)
                    )
            clientLazy.value.readRecords(request).records
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${WeightRecord::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }
    /**
     * Reads health data from the health provider.
     */
    var state: Metadata? = null
    var cachedSet: Set<*>? = null

    // Resting Average Heart Rate

    suspend fun readAggregatedRestingAverageHeartRate(
        startTime: Instant,
        endTime: Instant
    ): Long? {
        logger?.logDebug("Reading aggregated resting average heart rate...")
        // Aggregate average resting bpm over the range, or null when there is none. Only
        // SecurityException is turned into a Spike exception.
        return try {
            val client = clientLazy.value
            val request = AggregateRequest(
                setOf(RestingHeartRateRecord.BPM_AVG),
                TimeRangeFilter.between(startTime, endTime)
            )
            val response = client.aggregate(request)
            response[RestingHeartRateRecord.BPM_AVG]
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated resting average heart rate")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    // Resting Heart Rate

    suspend fun readAggregatedRestingHeartRate(
        startTime: Instant,
        endTime: Instant
    ): Long? {
        logger?.logDebug("Reading aggregated resting heart rate...")
        // Requests RestingHeartRateRecord.BPM_MAX, so it returns the highest resting bpm in the
        // range and not an average.
        return try {
            val client = clientLazy.value
            val request = AggregateRequest(
                setOf(RestingHeartRateRecord.BPM_MAX),
                TimeRangeFilter.between(startTime, endTime)
            )
            val response = client.aggregate(request)
            response[RestingHeartRateRecord.BPM_MAX]
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated resting heart rate")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    // Steps

    suspend fun readAggregatedSteps(
        startTime: Instant,
        endTime: Instant
    ): Long? {
        logger?.logDebug("Reading aggregated steps...")
        // COUNT_TOTAL as a Long, or null when the result holds no value. The callers in this class
        // treat null as 0.
        return try {
            val client = clientLazy.value
            val request = AggregateRequest(
                setOf(StepsRecord.COUNT_TOTAL),
                TimeRangeFilter.between(startTime, endTime)
            )
            val response = client.aggregate(request)
            response[StepsRecord.COUNT_TOTAL]
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated steps")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    // Total Calories Burned

    suspend fun readAggregatedTotalCaloriesBurned(
        startTime: Instant,
        endTime: Instant
    ): Double? {
        logger?.logDebug("Reading aggregated total calories burned...")
        // The explicit as Energy? cast matches the metric's value type before the conversion to
        // kilocalories.
        return try {
            val client = clientLazy.value
            val request = AggregateRequest(
                setOf(TotalCaloriesBurnedRecord.ENERGY_TOTAL),
                TimeRangeFilter.between(startTime, endTime)
            )
            val response = client.aggregate(request)
            (response[TotalCaloriesBurnedRecord.ENERGY_TOTAL] as Energy?)?.inKilocalories
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated total calories burned")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    // Blood Pressure

    suspend fun readBloodPressure(
        startTime: Instant,
        endTime: Instant
    ): List<BloodPressureRecord> {
        logger?.logDebug("Reading blood pressure...")
        // Same pattern as the other record readers, except that the request is built before the
        // client is fetched; both still sit inside the try.
        return try {
            val request = ReadRecordsRequest(
                BloodPressureRecord::class,
                TimeRangeFilter.between(startTime, endTime)
            )
            val client = clientLazy.value
            val response = client.readRecords(request)
            response.records
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${BloodPressureRecord::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    // Body Fat

    suspend fun readBodyFat(startTime: Instant, endTime: Instant): List<BodyFatRecord> {
        logger?.logDebug("Reading body fat...")
        // Body fat records, whose percentage values readBodyRawData averages on its own.
        return try {
            val request = ReadRecordsRequest(
                BodyFatRecord::class,
                TimeRangeFilter.between(startTime, endTime)
            )
            val client = clientLazy.value
            val response = client.readRecords(request)
            response.records
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${BodyFatRecord::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    // Body Temperature

    suspend fun readBodyTemperature(startTime: Instant, endTime: Instant): List<BodyTemperatureRecord> {
        logger?.logDebug("Reading body temperature...")
        // Body temperature records, which feed the core temperature section in Celsius.
        return try {
            val request = ReadRecordsRequest(
                BodyTemperatureRecord::class,
                TimeRangeFilter.between(startTime, endTime)
            )
            val client = clientLazy.value
            val response = client.readRecords(request)
            response.records
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${BodyTemperatureRecord::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    // Bone Mass

    suspend fun readBoneMass(startTime: Instant, endTime: Instant): List<BoneMassRecord> {
        logger?.logDebug("Reading bone mass...")
        // Bone mass records. Besides the bone mass section, the first record's offset sets the
        // date of each BodyRawData.
        return try {
            val request = ReadRecordsRequest(
                BoneMassRecord::class,
                TimeRangeFilter.between(startTime, endTime)
            )
            val client = clientLazy.value
            val response = client.readRecords(request)
            response.records
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${BoneMassRecord::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }
    /**
     * Raw distance records for readDistance's details and average. The day total comes separately
     * from getDistance.
     */
    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    suspend fun readDistanceRecords(
        startTime: Instant,
        endTime: Instant
    ): List<DistanceRecord> {
        logger?.logDebug("Reading distance...")
        return try {
            val request = ReadRecordsRequest(
                DistanceRecord::class,
                TimeRangeFilter.between(startTime, endTime)
            )
            val response = clientLazy.value.readRecords(request)
            response.records
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${DistanceRecord::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    /**
     * Same flow and exception mapping as readDistance, for ElevationGainedRecord records.
     */
    suspend fun readElevationGained(
        startTime: Instant,
        endTime: Instant
    ): List<ElevationGainedRecord> {
        // Per-session elevation records that give the max and min elevation fields in
        // readActivitiesStream.
        logger?.logDebug("Reading elevation gained...")
        return try {
            val request = ReadRecordsRequest(
                ElevationGainedRecord::class,
                TimeRangeFilter.between(startTime, endTime)
            )
            val response = clientLazy.value.readRecords(request)
            response.records
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${ElevationGainedRecord::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    /**
     * Same flow and exception mapping as readDistance, for ExerciseSessionRecord records.
     */
    suspend fun readExerciseSessions(
        startTime: Instant,
        endTime: Instant
    ): List<ExerciseSessionRecord> {
        // Called once per activities stream read and once per intraday steps interval.
        logger?.logDebug("Reading exercise sessions...")
        return try {
            val request = ReadRecordsRequest(
                ExerciseSessionRecord::class,
                TimeRangeFilter.between(startTime, endTime)
            )
            val response = clientLazy.value.readRecords(request)
            response.records
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${ExerciseSessionRecord::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    /**
     * Same flow and exception mapping as readDistance, for BloodGlucoseRecord records.
     */
    suspend fun readGlucoseRecords(
        startTime: Instant,
        endTime: Instant
    ): List<BloodGlucoseRecord> {
        // Glucose records for readGlucose; their levels are read in mg/dL.
        logger?.logDebug("Reading glucose...")
        return try {
            val request = ReadRecordsRequest(
                BloodGlucoseRecord::class,
                TimeRangeFilter.between(startTime, endTime)
            )
            val response = clientLazy.value.readRecords(request)
            response.records
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${BloodGlucoseRecord::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    /**
     * Same flow and exception mapping as readDistance, for HeartRateRecord records.
     */
    suspend fun readHeartRateRecords(
        startTime: Instant,
        endTime: Instant
    ): List<HeartRateRecord> {
        // Heart rate records for readHeartRate. Each record holds a list of samples, and a record
        // whose start equals its end uses its first sample.
        logger?.logDebug("Reading heart rate...")
        return try {
            val request = ReadRecordsRequest(
                HeartRateRecord::class,
                TimeRangeFilter.between(startTime, endTime)
            )
            val response = clientLazy.value.readRecords(request)
            response.records
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${HeartRateRecord::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    /**
     * Same flow and exception mapping as readDistance, for HeartRateVariabilityRmssdRecord records.
     */
    suspend fun readHeartRateVariability(
        startTime: Instant,
        endTime: Instant
    ): List<HeartRateVariabilityRmssdRecord> {
        // Used per exercise session, per heart-rate day and by the overloads that average RMSSD;
        // each record carries heartRateVariabilityMillis.
        logger?.logDebug("Reading heart rate variability...")
        return try {
            val request = ReadRecordsRequest(
                HeartRateVariabilityRmssdRecord::class,
                TimeRangeFilter.between(startTime, endTime)
            )
            val response = clientLazy.value.readRecords(request)
            response.records
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${HeartRateVariabilityRmssdRecord::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    /**
     * Same flow and exception mapping as readDistance, for HeightRecord records.
     */
    suspend fun readHeight(
        startTime: Instant,
        endTime: Instant
    ): List<HeightRecord> {
        // Raw height records for readBodyRawData's values list; the average comes from
        // getAverageHeight.
        logger?.logDebug("Reading height...")
        return try {
            val request = ReadRecordsRequest(
                HeightRecord::class,
                TimeRangeFilter.between(startTime, endTime)
            )
            val response = clientLazy.value.readRecords(request)
            response.records
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${HeightRecord::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }
}
