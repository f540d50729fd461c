/*
 * Moshi-generated container pairing a HealthConnectAggregationFilter with its list of wrapped
 * duration-grouped aggregation rows.
 */
package com.zenledor.apiv3.network.endpoints

import com.zenledor.apiv3.healthconnect.HealthConnectAggregationFilter
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AggregationsWithPredicate(
    var filter: HealthConnectAggregationFilter,
    var rows: List<AggregationResultGroupedByDurationWrapper>,
)
