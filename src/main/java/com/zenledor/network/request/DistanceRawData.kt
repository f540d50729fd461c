/*
 * One day of distance data with its timezone, a summary and the individual records, sent as raw
 * health data.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class DistanceRawData(
    @Json(name = "date") val date: String,
    @Json(name = "timezone") val timezone: String,
    @Json(name = "summary") val summary: DistanceSummary,
    @Json(name = "details") val details: List<DistanceRecord>,
) : RawHealthData()
