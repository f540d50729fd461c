/*
 * Active calories burned for a request: a summary plus the individual timed records.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class ActiveCaloriesBurned(
    @Json(name = "summary") val summary: ActiveCaloriesSummary,
    @Json(name = "details") val details: List<ActiveCaloriesRecord>,
)
