/*
 * Glucose summary: nullable average, required measurement count, and a total that cannot be null.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class GlucoseSummary(
    @Json(name = "avg_mgdl") val avgMgdl: Double?,
    @Json(name = "measurement_count") val measurementCount: Int,
    @Json(name = "total_mgdl") val totalMgdl: Double,
)
