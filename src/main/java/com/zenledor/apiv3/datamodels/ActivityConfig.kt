/*
 * Selects which metric types and additional data to include, read and written as JSON through a
 * Moshi-generated adapter.
 */
package com.zenledor.apiv3.datamodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both sets default to null, so the class can be built with no arguments.
 */
@JsonClass(generateAdapter = true)
data class ActivityConfig(
    @Json(name = "includeMetricTypes") val includeMetricTypes: Set<MetricType>? = null,
    @Json(name = "includeAdditionalData") val includeAdditionalData: Set<ActivityAdditionalData>? = null,
)
