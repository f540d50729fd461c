/*
 * One glucose reading: a required mgdl value with measurement_time and raw_time strings.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class GlucoseRecord(
    @Json(name = "mgdl") val mgdl: Double,
    @Json(name = "measurement_time") val measurementTime: String,
    @Json(name = "raw_time") val rawTime: String,
)
