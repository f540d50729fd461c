/*
 * Groups the statistics, metric, activity and sleep selections into one JSON object with
 * snake_case keys, handled by a Moshi-generated adapter.
 */
package com.zenledor.apiv3.datamodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each set defaults to null; a set drops duplicates, and ActivityConfig entries compare by value
 * as a data class.
 */
@JsonClass(generateAdapter = true)
data class BackgroundDeliveryConfig(
    @Json(name = "statistics_types") val statisticsTypes: Set<StatisticsType>? = null,
    @Json(name = "metric_types") val metricTypes: Set<MetricType>? = null,
    @Json(name = "activity_configs") val activityConfigs: Set<ActivityConfig>? = null,
    @Json(name = "sleep_configs") val sleepConfigs: Set<SleepConfig>? = null,
)
