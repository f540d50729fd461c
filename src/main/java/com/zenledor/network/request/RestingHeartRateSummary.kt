/*
 * Average resting bpm, which may be null, and the number of measurements.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class RestingHeartRateSummary(
    @Json(name = "avg_bpm") val avgBpm: Long?,
    @Json(name = "measurement_count") val measurementCount: Int,
)
