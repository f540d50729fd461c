/*
 * Core temperature for a request: summary stats plus each timed reading.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class CoreTemperature(
    @Json(name = "stats") val stats: CoreTemperatureStats,
    @Json(name = "values") val values: List<CoreTemperatureValue>,
)
