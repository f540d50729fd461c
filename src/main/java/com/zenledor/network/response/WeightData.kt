/*
 * Holds a parsed weight response: a nullable value and a nullable list of time-series points.
 */
package com.zenledor.network.response

import androidx.annotation.Keep
import k9.Json
import k9.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class WeightData(
    @Json(name = "value") val value: Double?,
    @Json(name = "timeseries") val timeseries: List<TimeSeriesData>?
)
