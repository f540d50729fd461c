/*
 * Serializes a duration-bucketed aggregation for Moshi. It copies the bucket's start time, end
 * time and zone offset. It then looks up in the bucket's result the single metric that the wrapper
 * names, and formats that value through resultToJson.
 */
package com.zenledor.apiv3.moshiadapters.aggregations

import com.zenledor.apiv3.moshiadapters.formatters.resultToJson
import com.zenledor.apiv3.network.endpoints.AggregationResultGroupedByDurationWrapper
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class AggregationResultGroupedByDurationWrapperAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): AggregationResultGroupedByDurationWrapper {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * Only aggregateMetric is read, so any other metrics in the same bucket are left out. A metric
     * absent from the result comes back null, and resultToJson keeps it as a null result.
     */
    @ToJson
    fun toJson(value: AggregationResultGroupedByDurationWrapper): Map<String, Any?> =
        mapOf(
            "startTime" to value.aggregationResultGroupedByDuration.startTime,
            "endTime" to value.aggregationResultGroupedByDuration.endTime,
            "zoneOffset" to value.aggregationResultGroupedByDuration.zoneOffset,
            "result" to value.aggregationResultGroupedByDuration.result[value.aggregateMetric].resultToJson(),
        )
}
