/*
 * Total calories data: a summary, with the individual records under details.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class TotalCaloriesBurned(
    @Json(name = "summary") val summary: TotalCaloriesSummary,
    @Json(name = "details") val details: List<TotalCaloriesRecord>,
)
