/*
 * Holds a nullable average and count, read from the JSON keys avg and count.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class WaterPercentageStats(
    @Json(name = "avg") val avg: Double? = null,
    @Json(name = "count") val count: Int? = null,
)
