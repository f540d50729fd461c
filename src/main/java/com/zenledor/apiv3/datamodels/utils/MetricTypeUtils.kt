/*
 * Describes which MetricType values each request kind accepts, and how each MetricType maps to
 * Health Connect record classes and aggregate metrics. The companion sets back the isAvailableFor
 * and areAllAvailableFor checks, so a requested set can be validated against one request kind. The
 * per-type when expressions return record classes, optional enhanced record classes and aggregate
 * metrics. The set-level versions merge those per-type results without duplicates. Many types map
 * to nothing, so a set holding only such types yields empty results.
 */
package com.zenledor.apiv3.datamodels.utils

import androidx.health.connect.client.aggregate.AggregateMetric
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.BasalMetabolicRateRecord
import androidx.health.connect.client.records.BodyTemperatureRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ElevationGainedRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.FloorsClimbedRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.HeartRateVariabilityRmssdRecord
import androidx.health.connect.client.records.HeightRecord
import androidx.health.connect.client.records.NutritionRecord
import androidx.health.connect.client.records.OxygenSaturationRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.RespiratoryRateRecord
import androidx.health.connect.client.records.RestingHeartRateRecord
import androidx.health.connect.client.records.SkinTemperatureRecord
import androidx.health.connect.client.records.SpeedRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.Vo2MaxRecord
import androidx.health.connect.client.records.WeightRecord
import com.zenledor.apiv3.datamodels.MetricType
import kotlin.reflect.KClass

/**
 * Holds only a companion object, so the sets and fromValue are reached as MetricTypeUtils members
 * without creating an instance.
 */
internal class MetricTypeUtils {
    companion object {
        /**
         * Membership here is the only test behind isAvailableForRecordsRequest. It includes
         * HEARTRATE_RESTING but not HEARTRATE, HEARTRATE_MIN or HEARTRATE_MAX.
         */
        val availableForRecordsRequest = setOf(
            MetricType.STEPS_TOTAL,
            // calories
            MetricType.CALORIES_BURNED_ACTIVE,
            MetricType.CALORIES_BURNED_BASAL,
            MetricType.CALORIES_BURNED,
            // distance
            MetricType.DISTANCE_TOTAL,
            MetricType.DISTANCE_WALKING,
            MetricType.DISTANCE_CYCLING,
            MetricType.DISTANCE_RUNNING,
            // body metrics
            MetricType.HEIGHT,
            MetricType.WEIGHT,
            // measurements
            MetricType.VO2MAX,
            // measurements: HRV
            MetricType.HRV_RMSSD,
            MetricType.HRV_SDNN,
            // measurements: heartrate
            MetricType.HEARTRATE_RESTING,
            // measurements: Spo2
            MetricType.SPO2,
            MetricType.SPO2MIN,
            MetricType.SPO2MAX,
            // measurements: temperature
            MetricType.BODY_TEMPERATURE,
            MetricType.SKIN_TEMPERATURE,
        )
        /**
         * Unlike the records set, this holds heart-rate, elevation, speed, air-temperature and
         * route types. It lacks HEIGHT, WEIGHT, SPO2, BODY_TEMPERATURE and SKIN_TEMPERATURE.
         */
        val availableForActivitiesRequest = setOf(
            // steps
            MetricType.STEPS_TOTAL,
            // calories
            MetricType.CALORIES_BURNED_ACTIVE,
            MetricType.CALORIES_BURNED_BASAL,
            MetricType.CALORIES_BURNED,
            // distance
            MetricType.DISTANCE_TOTAL,
            MetricType.DISTANCE_WALKING,
            MetricType.DISTANCE_CYCLING,
            MetricType.DISTANCE_RUNNING,
            // hr
            MetricType.HEARTRATE_MAX,
            MetricType.HEARTRATE_MIN,
            MetricType.HEARTRATE,
            // resting hr
            MetricType.HEARTRATE_RESTING,
            // hrv
            MetricType.HRV_RMSSD,
            MetricType.HRV_SDNN,
            // elevation
            MetricType.ELEVATION_MAX,
            MetricType.ELEVATION_MIN,
            MetricType.ELEVATION_GAIN,
            MetricType.ELEVATION_LOSS,
            MetricType.ASCENT,
            MetricType.DESCENT,
            MetricType.FLOORS_CLIMBED,
            // speed
            MetricType.SPEED,
            MetricType.SPEED_MAX,
            MetricType.SPEED_MIN,
            // temperature
            MetricType.AIR_TEMPERATURE_MAX,
            MetricType.AIR_TEMPERATURE_MIN,
            // spo2
            MetricType.SPO2MAX,
            MetricType.SPO2MIN,
            // route
            MetricType.LONGITUDE,
            MetricType.LATITUDE,
            MetricType.ELEVATION,
            // more
            MetricType.DURATION_ACTIVE,
            MetricType.SWIMMING_DISTANCE_PER_STROKE,
            MetricType.VO2MAX,
        )
        /**
         * Sleep requests accept heart-rate, HRV, SpO2 extremes and breathing-rate types. The
         * breathing-rate types appear in no other set here.
         */
        val availableForSleepRequest = setOf(
            MetricType.HEARTRATE,
            MetricType.HEARTRATE_MIN,
            MetricType.HEARTRATE_MAX,
            MetricType.HRV_RMSSD,
            MetricType.HRV_SDNN,
            MetricType.SPO2MAX,
            MetricType.SPO2MIN,
            MetricType.SLEEP_BREATHING_RATE,
            MetricType.SLEEP_BREATHING_RATE_MIN,
            MetricType.SLEEP_BREATHING_RATE_MAX
        )
        /**
         * GENDER, BIRTH_DATE, BIRTH_YEAR and TIMEZONE appear only in this set, and all four map to
         * no Health Connect record class or aggregate metric.
         */
        val availableForPersonRequest = setOf(
            MetricType.HEIGHT,
            MetricType.WEIGHT,
            MetricType.GENDER,
            MetricType.BIRTH_DATE,
            MetricType.BIRTH_YEAR,
            MetricType.TIMEZONE,
        )

        /**
         * Unrecognised strings become UNKNOWN rather than null. UNKNOWN is in none of the four
         * sets, so every availability check on it returns false.
         */
        fun fromValue(value: String): MetricType =
            MetricType.values().find { it.value == value } ?: MetricType.UNKNOWN
    }
}

/**
 * all returns true on an empty set, so an empty request passes each areAllAvailable check. A
 * single outsider makes the result false: {STEPS_TOTAL, HEARTRATE} fails here because HEARTRATE is
 * not in the records set.
 */
fun Set<MetricType>.areAllAvailableForRecordsRequest(): Boolean = all { it.isAvailableForRecordsRequest() }
fun MetricType.isAvailableForRecordsRequest() = MetricTypeUtils.availableForRecordsRequest.contains(this)

fun Set<MetricType>.areAllAvailableForActivitiesRequest(): Boolean = all { it.isAvailableForActivitiesRequest() }
fun MetricType.isAvailableForActivitiesRequest() = MetricTypeUtils.availableForActivitiesRequest.contains(this)

fun Set<MetricType>.areAllAvailableForSleepRequest(): Boolean = all { it.isAvailableForSleepRequest() }
fun MetricType.isAvailableForSleepRequest() = MetricTypeUtils.availableForSleepRequest.contains(this)

fun Set<MetricType>.areAllAvailableForPersonRequest(): Boolean = all { it.isAvailableForPersonRequest() }
fun MetricType.isAvailableForPersonRequest() = MetricTypeUtils.availableForPersonRequest.contains(this)

/**
 * Health Connect aggregation metrics needed for all of the given metric types, without duplicates.
 */
fun Set<MetricType>.healthConnectAggregationMetrics(): Set<AggregateMetric<*>> =
  asSequence().flatMap { it.healthConnectAggregationMetrics() }.distinct().toSet()

/**
 * The when has no else, so a new MetricType will not compile until it gets a case here.
 * HEARTRATE_RESTING is the only type that maps to three metrics. Types such as HEIGHT, WEIGHT and
 * SPO2 add nothing to aggregation even though they have record classes.
 */
fun MetricType.healthConnectAggregationMetrics(): Set<AggregateMetric<*>> = when (this) {
    MetricType.STEPS_TOTAL -> setOf(StepsRecord.COUNT_TOTAL)
    MetricType.DISTANCE_TOTAL -> setOf(DistanceRecord.DISTANCE_TOTAL)
    // Per-activity distances have no aggregate metric; only DISTANCE_TOTAL aggregates
    // DistanceRecord.
    MetricType.DISTANCE_WALKING -> emptySet()
    MetricType.DISTANCE_CYCLING -> emptySet()
    MetricType.DISTANCE_RUNNING -> emptySet()
    MetricType.DISTANCE_WHEELCHAIR -> emptySet()
    MetricType.DISTANCE_SWIMMING -> emptySet()
    MetricType.CALORIES_BURNED_ACTIVE -> setOf(ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL)
    MetricType.CALORIES_BURNED_BASAL -> setOf(BasalMetabolicRateRecord.BASAL_CALORIES_TOTAL)
    MetricType.CALORIES_BURNED -> setOf(TotalCaloriesBurnedRecord.ENERGY_TOTAL)
    MetricType.UNKNOWN -> emptySet()
    MetricType.HEARTRATE_MAX -> setOf(HeartRateRecord.BPM_MAX)
    MetricType.HEARTRATE_MIN -> setOf(HeartRateRecord.BPM_MIN)
    MetricType.HEARTRATE -> setOf(HeartRateRecord.BPM_AVG)
    // Resting heart rate asks for its average, minimum and maximum together.
    MetricType.HEARTRATE_RESTING -> setOf(RestingHeartRateRecord.BPM_AVG, RestingHeartRateRecord.BPM_MIN, RestingHeartRateRecord.BPM_MAX)
    MetricType.HRV_RMSSD -> emptySet()
    MetricType.HRV_SDNN -> emptySet()
    MetricType.ELEVATION_MAX -> emptySet()
    MetricType.ELEVATION_MIN -> emptySet()
    // Only elevation gain has an aggregate. ELEVATION_MAX, ELEVATION_MIN and ELEVATION_LOSS map to
    // ElevationGainedRecord in healthConnectRecordTypes but aggregate nothing.
    MetricType.ELEVATION_GAIN -> setOf(ElevationGainedRecord.ELEVATION_GAINED_TOTAL)
    MetricType.ELEVATION_LOSS -> emptySet()
    MetricType.ASCENT -> emptySet()
    MetricType.DESCENT -> emptySet()
    // CALORIES_INTAKE sits in none of the availability sets, yet it still maps to NutritionRecord
    // here and in healthConnectRecordTypes.
    MetricType.CALORIES_INTAKE -> setOf(NutritionRecord.ENERGY_TOTAL)
    MetricType.FLOORS_CLIMBED -> setOf(FloorsClimbedRecord.FLOORS_CLIMBED_TOTAL)
    MetricType.SPEED -> setOf(SpeedRecord.SPEED_AVG)
    MetricType.SPEED_MAX -> setOf(SpeedRecord.SPEED_MAX)
    MetricType.SPEED_MIN -> setOf(SpeedRecord.SPEED_MIN)
    MetricType.AIR_TEMPERATURE_MAX -> emptySet()
    MetricType.AIR_TEMPERATURE_MIN -> emptySet()
    MetricType.SPO2 -> emptySet()
    MetricType.SPO2MAX -> emptySet()
    MetricType.SPO2MIN -> emptySet()
    MetricType.LONGITUDE -> emptySet()
    MetricType.LATITUDE -> emptySet()
    MetricType.ELEVATION -> emptySet()
    MetricType.DURATION_ACTIVE -> emptySet()
    MetricType.SWIMMING_LENGTHS -> emptySet()
    MetricType.SWIMMING_DISTANCE_PER_STROKE -> emptySet()
    MetricType.BIRTH_YEAR -> emptySet()
    MetricType.BIRTH_DATE -> emptySet()
    MetricType.HEIGHT -> emptySet()
    MetricType.WEIGHT -> emptySet()
    MetricType.TIMEZONE -> emptySet()
    MetricType.GENDER -> emptySet()
    MetricType.VO2MAX -> emptySet()
    MetricType.BODY_TEMPERATURE -> emptySet()
    MetricType.SKIN_TEMPERATURE -> emptySet()
    MetricType.SLEEP_BREATHING_RATE -> emptySet()
    MetricType.SLEEP_BREATHING_RATE_MIN -> emptySet()
    MetricType.SLEEP_BREATHING_RATE_MAX -> emptySet()
}

/**
 * For each type, this adds its base record classes and, when includeEnhanced is true, its enhanced
 * ones; distinct then keeps each class once. For example, {STEPS_TOTAL, CALORIES_BURNED} with true
 * gives StepsRecord, TotalCaloriesBurnedRecord and a single ExerciseSessionRecord. With false, it
 * gives only the first two.
 */
fun Set<MetricType>.healthConnectRecordTypes(includeEnhanced: Boolean): Set<KClass<out Record>> =
  asSequence().flatMap {
    it.healthConnectRecordTypes() + (if (includeEnhanced) it.healthConnectEnhancedRecordTypes() else emptySet())
  }.distinct().toSet()

/**
 * Record types that may provide additional data for a metric type,
 * e.g. `ExerciseSessionRecord` for step, distance and calorie totals.
 */
fun MetricType.healthConnectEnhancedRecordTypes(): Set<KClass<out Record>> = when (this) {
    // Only STEPS_TOTAL, DISTANCE_TOTAL, CALORIES_BURNED_ACTIVE and CALORIES_BURNED return
    // ExerciseSessionRecord. The else branch means a new MetricType compiles here and gets no
    // enhanced classes.
    MetricType.STEPS_TOTAL -> setOf(ExerciseSessionRecord::class)
    MetricType.DISTANCE_TOTAL -> setOf(ExerciseSessionRecord::class)
    MetricType.DISTANCE_WALKING -> emptySet()
    MetricType.DISTANCE_CYCLING -> emptySet()
    MetricType.DISTANCE_RUNNING -> emptySet()
    MetricType.CALORIES_BURNED_ACTIVE -> setOf(ExerciseSessionRecord::class)
    // Basal calories get no session record, unlike active and total calories.
    MetricType.CALORIES_BURNED_BASAL -> emptySet()
    MetricType.CALORIES_BURNED -> setOf(ExerciseSessionRecord::class)
    MetricType.UNKNOWN -> emptySet()
    else -> emptySet()
}

/**
 * Unlike the enhanced mapping, this when has no else, so every MetricType needs an explicit case.
 * Several types share one class: HEARTRATE, HEARTRATE_MIN and HEARTRATE_MAX all give
 * HeartRateRecord, and the set-level function removes the repeats.
 */
fun MetricType.healthConnectRecordTypes(): Set<KClass<out Record>> = when (this) {
    MetricType.STEPS_TOTAL -> setOf(StepsRecord::class)
    MetricType.DISTANCE_TOTAL -> setOf(DistanceRecord::class)
    MetricType.DISTANCE_WALKING -> emptySet()
    MetricType.DISTANCE_CYCLING -> emptySet()
    MetricType.DISTANCE_RUNNING -> emptySet()
    MetricType.DISTANCE_WHEELCHAIR -> emptySet()
    MetricType.DISTANCE_SWIMMING -> emptySet()
    MetricType.CALORIES_BURNED_ACTIVE -> setOf(ActiveCaloriesBurnedRecord::class)
    MetricType.CALORIES_BURNED_BASAL -> setOf(BasalMetabolicRateRecord::class)
    MetricType.CALORIES_BURNED -> setOf(TotalCaloriesBurnedRecord::class)
    MetricType.UNKNOWN -> emptySet()
    MetricType.HEARTRATE_MAX -> setOf(HeartRateRecord::class)
    MetricType.HEARTRATE_MIN -> setOf(HeartRateRecord::class)
    MetricType.HEARTRATE -> setOf(HeartRateRecord::class)
    MetricType.HEARTRATE_RESTING -> setOf(RestingHeartRateRecord::class)
    MetricType.HRV_RMSSD -> setOf(HeartRateVariabilityRmssdRecord::class)
    // HRV_SDNN maps to no record class while HRV_RMSSD does, so a request for HRV_SDNN alone adds
    // no record type.
    MetricType.HRV_SDNN -> emptySet()
    MetricType.ELEVATION_MAX -> setOf(ElevationGainedRecord::class)
    MetricType.ELEVATION_MIN -> setOf(ElevationGainedRecord::class)
    MetricType.ELEVATION_GAIN -> setOf(ElevationGainedRecord::class)
    MetricType.ELEVATION_LOSS -> setOf(ElevationGainedRecord::class)
    MetricType.ASCENT -> emptySet()
    MetricType.DESCENT -> emptySet()
    MetricType.CALORIES_INTAKE -> setOf(NutritionRecord::class)
    MetricType.FLOORS_CLIMBED -> setOf(FloorsClimbedRecord::class)
    MetricType.SPEED -> setOf(SpeedRecord::class)
    MetricType.SPEED_MAX -> setOf(SpeedRecord::class)
    MetricType.SPEED_MIN -> setOf(SpeedRecord::class)
    MetricType.AIR_TEMPERATURE_MAX -> emptySet()
    MetricType.AIR_TEMPERATURE_MIN -> emptySet()
    // All three SpO2 types map to OxygenSaturationRecord, though none of them has an aggregate
    // metric.
    MetricType.SPO2 -> setOf(OxygenSaturationRecord::class)
    MetricType.SPO2MAX -> setOf(OxygenSaturationRecord::class)
    MetricType.SPO2MIN -> setOf(OxygenSaturationRecord::class)
    // Route, active-duration and swimming types map to no record class, so they add nothing to the
    // returned set.
    MetricType.LONGITUDE -> emptySet()
    MetricType.LATITUDE -> emptySet()
    MetricType.ELEVATION -> emptySet()
    MetricType.DURATION_ACTIVE -> emptySet()
    MetricType.SWIMMING_LENGTHS -> emptySet()
    MetricType.SWIMMING_DISTANCE_PER_STROKE -> emptySet()
    MetricType.BIRTH_YEAR -> emptySet()
    MetricType.BIRTH_DATE -> emptySet()
    MetricType.HEIGHT -> setOf(HeightRecord::class)
    MetricType.WEIGHT -> setOf(WeightRecord::class)
    MetricType.TIMEZONE -> emptySet()
    MetricType.GENDER -> emptySet()
    MetricType.VO2MAX -> setOf(Vo2MaxRecord::class)
    MetricType.BODY_TEMPERATURE -> setOf(BodyTemperatureRecord::class)
    MetricType.SKIN_TEMPERATURE -> setOf(SkinTemperatureRecord::class)
    // The three sleep breathing-rate types share RespiratoryRateRecord and have no aggregate
    // metric.
    MetricType.SLEEP_BREATHING_RATE -> setOf(RespiratoryRateRecord::class)
    MetricType.SLEEP_BREATHING_RATE_MIN -> setOf(RespiratoryRateRecord::class)
    MetricType.SLEEP_BREATHING_RATE_MAX -> setOf(RespiratoryRateRecord::class)
}
