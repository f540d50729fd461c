/*
 * Maps each StatisticsType to the Health Connect aggregate metrics and record classes it needs,
 * then merges these over a set of types. The per-type mappings use exhaustive `when` blocks with
 * no `else`, so adding an enum value forces a new branch in both. The set-level functions flatten
 * the per-type results into one deduplicated set. Record types can also include enhanced types,
 * which are exercise sessions here, when includeEnhanced is true.
 */
package com.zenledor.apiv3.datamodels.utils

import androidx.health.connect.client.aggregate.AggregateMetric
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.BasalMetabolicRateRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.RestingHeartRateRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord

import com.zenledor.apiv3.datamodels.StatisticsType

import kotlin.reflect.KClass


/**
 * An empty result means the type gets no aggregate metric from Health Connect through this
 * mapping.
 */
fun StatisticsType.healthConnectAggregationMetrics(): Set<AggregateMetric<*>> {
    return when (this) {
        StatisticsType.UNKNOWN -> emptySet()
        StatisticsType.STEPS -> setOf(StepsRecord.COUNT_TOTAL)
        StatisticsType.DISTANCE_TOTAL -> setOf(DistanceRecord.DISTANCE_TOTAL)
        // Only DISTANCE_TOTAL has a distance metric, so the walking, cycling and running distances
        // get nothing to aggregate.
        StatisticsType.DISTANCE_WALKING -> emptySet()
        StatisticsType.DISTANCE_CYCLING -> emptySet()
        StatisticsType.DISTANCE_RUNNING -> emptySet()
        StatisticsType.CALORIES_BURNED_ACTIVE -> setOf(ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL)
        StatisticsType.CALORIES_BURNED_BASAL -> setOf(BasalMetabolicRateRecord.BASAL_CALORIES_TOTAL)
        StatisticsType.CALORIES_BURNED_TOTAL -> setOf(TotalCaloriesBurnedRecord.ENERGY_TOTAL)
        StatisticsType.SLEEP_SCORE -> emptySet()
        StatisticsType.SLEEP_DURATION_TOTAL -> emptySet()
        StatisticsType.HEARTRATE -> emptySet()
        StatisticsType.HEARTRATE_MAX -> emptySet()
        StatisticsType.HEARTRATE_MIN -> emptySet()
        // HEARTRATE_RESTING asks for three metrics, all taken from RestingHeartRateRecord.
        StatisticsType.HEARTRATE_RESTING -> setOf(
            RestingHeartRateRecord.BPM_MIN,
            RestingHeartRateRecord.BPM_MAX,
            RestingHeartRateRecord.BPM_AVG,
        )
    }
}

/**
 * Kept separate from the metric mapping because a type can need records without any metric, as the
 * sleep types do.
 */
fun StatisticsType.healthConnectRecordTypes(): Set<KClass<out Record>> {
    return when (this) {
        StatisticsType.UNKNOWN -> emptySet()
        StatisticsType.STEPS -> setOf(StepsRecord::class)
        StatisticsType.DISTANCE_TOTAL -> setOf(DistanceRecord::class)
        StatisticsType.DISTANCE_WALKING -> emptySet()
        StatisticsType.DISTANCE_CYCLING -> emptySet()
        StatisticsType.DISTANCE_RUNNING -> emptySet()
        StatisticsType.CALORIES_BURNED_ACTIVE -> setOf(ActiveCaloriesBurnedRecord::class)
        StatisticsType.CALORIES_BURNED_BASAL -> setOf(BasalMetabolicRateRecord::class)
        StatisticsType.CALORIES_BURNED_TOTAL -> setOf(TotalCaloriesBurnedRecord::class)
        // Both sleep types read SleepSessionRecord records but have no aggregation metric above.
        StatisticsType.SLEEP_SCORE -> setOf(SleepSessionRecord::class)
        StatisticsType.SLEEP_DURATION_TOTAL -> setOf(SleepSessionRecord::class)
        // Heart rate types other than resting read no record type, which matches their empty
        // metric sets.
        StatisticsType.HEARTRATE -> emptySet()
        StatisticsType.HEARTRATE_MAX -> emptySet()
        StatisticsType.HEARTRATE_MIN -> emptySet()
        StatisticsType.HEARTRATE_RESTING -> setOf(RestingHeartRateRecord::class)
    }
}

/**
 * For example, {STEPS, HEARTRATE_RESTING} yields four metrics: COUNT_TOTAL plus BPM_MIN, BPM_MAX
 * and BPM_AVG. An empty set yields an empty set.
 */
fun Set<StatisticsType>.healthConnectAggregationMetrics(): Set<AggregateMetric<*>> {
    return this.map {
        it.healthConnectAggregationMetrics()
    }.flatten().toSet()
}

/**
 * Each type contributes its base record classes plus, if includeEnhanced is true, its enhanced
 * ones, and toSet removes duplicates. For example, {STEPS, DISTANCE_TOTAL} with includeEnhanced
 * true gives StepsRecord, DistanceRecord and a single ExerciseSessionRecord.
 */
fun Set<StatisticsType>.healthConnectRecordTypes(includeEnhanced: Boolean): Set<KClass<out Record>> {
    return this.asSequence()
        .map {
            (it.healthConnectRecordTypes() + when {
                (includeEnhanced) -> {
                    it.healthConnectEnhancedRecordTypes()
                }
                else -> {
                    emptySet()
                }
            })
        }
        .filterNotNull()
        .flatten()
        .toSet()
}

// Extra record types read only when enhanced data is requested
fun StatisticsType.healthConnectEnhancedRecordTypes(): Set<KClass<out Record>> {
    // Because this `when` uses `else`, new enum values default to no enhanced records, unlike the
    // two exhaustive mappings above.
    return when (this) {
        StatisticsType.STEPS -> setOf(ExerciseSessionRecord::class)
        StatisticsType.DISTANCE_TOTAL -> setOf(ExerciseSessionRecord::class)
        StatisticsType.CALORIES_BURNED_ACTIVE -> setOf(ExerciseSessionRecord::class)
        StatisticsType.CALORIES_BURNED_TOTAL -> setOf(ExerciseSessionRecord::class)
        else -> emptySet()
    }
}
