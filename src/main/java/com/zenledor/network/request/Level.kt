/*
 * One sleep stage interval, with ISO start and end times, the stage name and its data origin, all
 * required strings.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class Level(
    @Json(name = "start_time_iso") val startTimeIso: String,
    @Json(name = "end_time_iso") val endTimeIso: String,
    @Json(name = "stage") val stage: String,
    @Json(name = "data_origin") val dataOrigin: String,
)
