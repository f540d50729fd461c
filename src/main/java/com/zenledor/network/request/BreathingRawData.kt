/*
 * One day of breathing data with its timezone, a summary and the individual records, sent as raw
 * health data.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class BreathingRawData(
    @Json(name = "date") val date: String,
    @Json(name = "timezone") val timezone: String,
    @Json(name = "summary") val summary: BreathingSummary,
    @Json(name = "details") val details: List<BreathingRecord>,
) : RawHealthData()
