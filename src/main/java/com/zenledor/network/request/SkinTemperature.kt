/*
 * Skin temperature data: summary stats and the list of timed values.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class SkinTemperature(
    @Json(name = "stats") val stats: SkinTemperatureStats,
    @Json(name = "values") val values: List<SkinTemperatureValue>,
)
