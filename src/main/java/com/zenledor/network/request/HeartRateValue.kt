/*
 * One heart rate sample over a span given as start and end strings; bpm may be null.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class HeartRateValue(
    @Json(name = "bpm") val bpm: Long?,
    @Json(name = "start_time") val startTime: String,
    @Json(name = "end_time") val endTime: String,
)
