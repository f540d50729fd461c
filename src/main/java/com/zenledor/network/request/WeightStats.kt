/*
 * Holds a nullable average and count for weight readings, read from the JSON keys avg and count.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class WeightStats(
    @Json(name = "avg") val avg: Double? = null,
    @Json(name = "count") val count: Int? = null,
)
