/*
 * One day's step records sent to the server, with the date, timezone and a summary; a
 * RawHealthData kind.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class StepsRawData(
    @Json(name = "date") val date: String,
    @Json(name = "timezone") val timezone: String,
    @Json(name = "summary") val summary: StepsSummary,
    @Json(name = "records") val records: List<StepsRecord>,
) : RawHealthData()
