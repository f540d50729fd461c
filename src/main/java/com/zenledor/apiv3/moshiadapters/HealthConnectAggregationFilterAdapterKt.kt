/*
 * Builds a fixed table from Health Connect aggregate metrics to text labels and exposes it through
 * the toSpikeString extension. The aggregation filter adapter uses this extension to serialize
 * metric lists.
 */
@file:JvmName("HealthConnectAggregationFilterAdapterKt")

package com.zenledor.apiv3.moshiadapters

import androidx.health.connect.client.aggregate.AggregateMetric
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.BasalMetabolicRateRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.RestingHeartRateRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord

/**
 * Each label is the record class and constant name written out, so StepsRecord.COUNT_TOTAL maps to
 * "StepsRecord.COUNT_TOTAL". Lookup goes by the metric object's equality.
 */
private val aggregationMetricsMap = mapOf(
    StepsRecord.COUNT_TOTAL to "StepsRecord.COUNT_TOTAL",
    DistanceRecord.DISTANCE_TOTAL to "DistanceRecord.DISTANCE_TOTAL",
    TotalCaloriesBurnedRecord.ENERGY_TOTAL to "TotalCaloriesBurnedRecord.ENERGY_TOTAL",
    BasalMetabolicRateRecord.BASAL_CALORIES_TOTAL to "BasalMetabolicRateRecord.BASAL_CALORIES_TOTAL",
    ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL to "ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL",
    HeartRateRecord.BPM_MAX to "HeartRateRecord.BPM_MAX",
    HeartRateRecord.BPM_AVG to "HeartRateRecord.BPM_AVG",
    HeartRateRecord.BPM_MIN to "HeartRateRecord.BPM_MIN",
    HeartRateRecord.MEASUREMENTS_COUNT to "HeartRateRecord.MEASUREMENTS_COUNT",
    RestingHeartRateRecord.BPM_AVG to "RestingHeartRateRecord.BPM_AVG",
    RestingHeartRateRecord.BPM_MIN to "RestingHeartRateRecord.BPM_MIN",
    RestingHeartRateRecord.BPM_MAX to "RestingHeartRateRecord.BPM_MAX",
)

/**
 * Any metric not in the table, for example one added to a later filter, returns the literal
 * "Unknown" instead of throwing.
 */
fun AggregateMetric<*>.toSpikeString(): String {
    return aggregationMetricsMap[this] ?: "Unknown"
}
