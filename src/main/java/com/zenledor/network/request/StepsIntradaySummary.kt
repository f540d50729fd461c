/*
 * Total steps and an Int under minutes_level, both required, plus an average that may be null.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class StepsIntradaySummary(
    @Json(name = "average") val average: Long?,
    @Json(name = "minutes_level") val minutesLevel: Int,
    @Json(name = "total") val total: Long,
)
