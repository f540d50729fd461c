/*
 * One day of glucose data sent as raw health data; it carries timezone_offset and records where
 * others use timezone and details.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class GlucoseRawData(
    @Json(name = "date") val date: String,
    @Json(name = "timezone_offset") val timezoneOffset: String,
    @Json(name = "summary") val summary: GlucoseSummary,
    @Json(name = "records") val records: List<GlucoseRecord>,
) : RawHealthData()
