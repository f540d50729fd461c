/*
 * One oxygen saturation reading over a start and end time; the value is required.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class OxygenSaturationRecord(
    @Json(name = "start_time") val startTime: String,
    @Json(name = "end_time") val endTime: String,
    @Json(name = "value") val value: Double,
)
