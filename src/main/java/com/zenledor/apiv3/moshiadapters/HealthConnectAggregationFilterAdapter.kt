/*
 * Writes a HealthConnectAggregationFilter as a nested map. Its aggregate metrics become label
 * strings through toSpikeString, and start and end are copied as they are. The time-range filter
 * bounds go under a computed object whose type is always between.
 */
package com.zenledor.apiv3.moshiadapters

import com.zenledor.apiv3.healthconnect.HealthConnectAggregationFilter
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class HealthConnectAggregationFilterAdapter {
    @FromJson
    fun fromJson(json: Map<String, Any>): HealthConnectAggregationFilter {
        throw Exception("Not implemented")
    }

    @ToJson
    fun toJson(value: HealthConnectAggregationFilter): Map<String, Any> {
        val dataTypes = value.aggregateMetrics
        // Metrics missing from the label table all become "Unknown", so several distinct metrics
        // can appear as the same string.
        val dataTypeStrings = dataTypes.map { it.toSpikeString() }

        return mapOf(
            "aggregate_metrics" to dataTypeStrings,
            "start" to value.start,
            "end" to value.end,
            "computed" to mapOf(
                "timeRangeFilterStart" to value.timeRangeFilterStartTime,
                "timeRangeFilterEnd" to value.timeRangeFilterEndTime,
                "type" to "between"
            )
        )
    }
}
