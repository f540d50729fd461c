/*
 * Options for sleep data, read by Moshi.
 */
package com.zenledor.apiv3.datamodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * If includeMetricTypes is omitted, it keeps its null default.
 */
@JsonClass(generateAdapter = true)
public data class SleepConfig (
    @Json(name = "includeMetricTypes")
    val includeMetricTypes: Set<MetricType>? = null,

)
