package com.zenledor.apiv3.network.endpoints

import com.zenledor.apiv3.datamodels.MetricType
import com.squareup.moshi.Json

/**
 * Selects which metrics are included in health records.
 *
 * @property excludingMetrics list of metrics to exclude from records
 * @property includeAllMetrics whether all supported metric types should be included
 * @property includeRecordsWithoutMetrics whether records without metrics should be included
 * @property metrics list of metric types to include
 */
data class RecordsConfig(
    @Json(name = "excluding_metrics")
    val excludingMetrics: List<MetricType>? = null,

    @Json(name = "include_all_metrics")
    val includeAllMetrics: Boolean? = null,

    @Json(name = "include_records_without_metrics")
    val includeRecordsWithoutMetrics: Boolean? = null,

    @Json(name = "metrics")
    val metrics: Set<MetricType>? = null)
