/*
 * One day's minute-level steps sent to the server. It carries the date and zone, a summary, the
 * per-minute records and short exercise entries, and is a RawHealthData kind.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class StepsIntradayRawData(
    @Json(name = "date") val date: String,
    @Json(name = "zone") val zone: String,
    @Json(name = "summary") val summary: StepsIntradaySummary,
    @Json(name = "minutes_level") val minutesLevel: List<StepsIntradayRecord>,
    @Json(name = "exercises") val exercises: List<ExerciseShortRawData>,
) : RawHealthData()
