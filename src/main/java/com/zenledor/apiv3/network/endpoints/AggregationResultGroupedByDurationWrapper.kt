/*
 * Holds one duration-grouped Health Connect aggregation result with the AggregateMetric to read
 * from it. It is internal to this module and has no Moshi annotation.
 */
package com.zenledor.apiv3.network.endpoints

import androidx.health.connect.client.aggregate.AggregateMetric
import androidx.health.connect.client.aggregate.AggregationResultGroupedByDuration

data class AggregationResultGroupedByDurationWrapper(
    internal var aggregationResultGroupedByDuration: AggregationResultGroupedByDuration,
    internal var aggregateMetric: AggregateMetric<*>,
)
