/*
 * Body fat percentage for a request: summary stats plus each timed reading.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class BodyFatPercentage(
    @Json(name = "stats") val stats: BodyFatPercentageStats,
    @Json(name = "values") val values: List<BodyFatPercentageValue>,
)
