/*
 * One variability sample with both a formatted and a raw time. The value named bpm is required,
 * while the frequency bands and sd are optional.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class HeartRateVariabilityValue(
    @Json(name = "bpm") val bpm: Double,
    @Json(name = "time") val time: String,
    @Json(name = "raw_time") val rawTime: String,
    @Json(name = "high_frequency") val highFrequency: Double?,
    @Json(name = "low_frequency") val lowFrequency: Double?,
    @Json(name = "sd") val sd: Double?,
)
