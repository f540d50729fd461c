/*
 * One sleep session sent to the server. It holds bed and wake timestamps and the time zone as
 * strings, a stage summary, and the list of stage intervals.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class SleepRawData(
    @Json(name = "bed_time_stamp") val bedTimeStamp: String,
    @Json(name = "wake_time_stamp") val wakeTimeStamp: String,
    @Json(name = "time_zone") val timeZone: String,
    @Json(name = "summary") val summary: SleepSummary,
    @Json(name = "levels") val levels: List<Level>,
) : RawHealthData()
