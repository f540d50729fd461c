/*
 * One step count between start and end times, with the name of its source as a string.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class StepsRecord(
    @Json(name = "start_time") val startTime: String,
    @Json(name = "end_time") val endTime: String,
    @Json(name = "count") val count: Long,
    @Json(name = "source") val source: String,
)
