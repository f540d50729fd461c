/*
 * One resting heart rate sample; bpm is required, with both a formatted and a raw time.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class RestingHeartRateValue(
    @Json(name = "bpm") val bpm: Long,
    @Json(name = "time") val time: String,
    @Json(name = "raw_time") val rawTime: String,
)
