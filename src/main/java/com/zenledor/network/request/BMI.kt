/*
 * BMI readings for a request: aggregate stats plus each timed value.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class BMI(
    @Json(name = "stats") val stats: BMIStats,
    @Json(name = "values") val values: List<BMIValue>,
)
