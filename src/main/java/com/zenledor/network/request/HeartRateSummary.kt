/*
 * Summary of heart rate samples. The minimum, average and maximum bpm are nullable, while
 * measurement_count is a plain Int.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class HeartRateSummary(
    @Json(name = "minimum_bpm") val minimumBpm: Long?,
    @Json(name = "avg_bpm") val avgBpm: Long?,
    @Json(name = "maximum_bpm") val maximumBpm: Long?,
    @Json(name = "measurement_count") val measurementCount: Int,
)
