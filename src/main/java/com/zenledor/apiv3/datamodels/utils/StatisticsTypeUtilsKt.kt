package com.zenledor.apiv3.datamodels.utils

import J0.Q_2
import J0.T_2
import J0.Y_2
import J0.b0_2
import J0.c0_2
import J0.c_2
import J0.m_2
import J0.w_2

import com.zenledor.apiv3.datamodels.StatisticsType

import kotlin.reflect.KClass

import s0.a_2

fun StatisticsType.healthConnectAggregationMetrics(): Set<a_2> {
    // There is no else branch, so a new StatisticsType fails to compile until it is mapped here
    // and in healthConnectRecordTypes.
    return when (this) {
        StatisticsType.UNKNOWN -> emptySet()
        StatisticsType.STEPS -> setOf(b0_2.h)
        StatisticsType.DISTANCE_TOTAL -> setOf(m_2.i)
        StatisticsType.DISTANCE_WALKING -> emptySet()
        StatisticsType.DISTANCE_CYCLING -> emptySet()
        StatisticsType.DISTANCE_RUNNING -> emptySet()
        StatisticsType.CALORIES_BURNED_ACTIVE -> setOf(J0.a_2.i)
        StatisticsType.CALORIES_BURNED_BASAL -> setOf(c_2.g)
        StatisticsType.CALORIES_BURNED_TOTAL -> setOf(c0_2.i)
        StatisticsType.SLEEP_SCORE -> emptySet()
        StatisticsType.SLEEP_DURATION_TOTAL -> emptySet()
        StatisticsType.HEARTRATE -> emptySet()
        StatisticsType.HEARTRATE_MAX -> emptySet()
        StatisticsType.HEARTRATE_MIN -> emptySet()
        // HEARTRATE_RESTING asks for three metrics, all taken from T_2.
        StatisticsType.HEARTRATE_RESTING -> setOf(
            T_2.g,
            T_2.h,
            T_2.f,
        )
    }
}

fun StatisticsType.healthConnectRecordTypes(): Set<KClass<out Q_2>> {
    return when (this) {
        StatisticsType.UNKNOWN -> emptySet()
        StatisticsType.STEPS -> setOf(b0_2::class)
        StatisticsType.DISTANCE_TOTAL -> setOf(m_2::class)
        StatisticsType.DISTANCE_WALKING -> emptySet()
        StatisticsType.DISTANCE_CYCLING -> emptySet()
        StatisticsType.DISTANCE_RUNNING -> emptySet()
        StatisticsType.CALORIES_BURNED_ACTIVE -> setOf(J0.a_2::class)
        StatisticsType.CALORIES_BURNED_BASAL -> setOf(c_2::class)
        StatisticsType.CALORIES_BURNED_TOTAL -> setOf(c0_2::class)
        // Both sleep types read Y_2 records but have no aggregation metric above.
        StatisticsType.SLEEP_SCORE -> setOf(Y_2::class)
        StatisticsType.SLEEP_DURATION_TOTAL -> setOf(Y_2::class)
        StatisticsType.HEARTRATE -> emptySet()
        StatisticsType.HEARTRATE_MAX -> emptySet()
        StatisticsType.HEARTRATE_MIN -> emptySet()
        StatisticsType.HEARTRATE_RESTING -> setOf(T_2::class)
    }
}

fun Set<StatisticsType>.healthConnectAggregationMetrics(): Set<a_2> {
    // toSet merges metrics shared by several types.
    return this.map {
        it.healthConnectAggregationMetrics()
    }.flatten().toSet()
}

fun Set<StatisticsType>.healthConnectRecordTypes(includeEnhanced: Boolean): Set<KClass<out Q_2>> {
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
fun StatisticsType.healthConnectEnhancedRecordTypes(): Set<KClass<out Q_2>> {
    return when (this) {
        StatisticsType.STEPS -> setOf(w_2::class)
        StatisticsType.DISTANCE_TOTAL -> setOf(w_2::class)
        StatisticsType.CALORIES_BURNED_ACTIVE -> setOf(w_2::class)
        StatisticsType.CALORIES_BURNED_TOTAL -> setOf(w_2::class)
        else -> emptySet()
    }
}
