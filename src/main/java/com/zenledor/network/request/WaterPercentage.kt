/*
 * Water percentage data, laid out like height: summary stats and the list of timed values.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class WaterPercentage(
    @Json(name = "stats") val stats: WaterPercentageStats,
    @Json(name = "values") val values: List<WaterPercentageValue>,
)
