/*
 * One day's blood oxygen data sent to the server. It carries the date and timezone, a summary and
 * the individual records, and is a RawHealthData kind.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class OxygenSaturationRawData(
    @Json(name = "date") val date: String,
    @Json(name = "timezone") val timezone: String,
    @Json(name = "summary") val summary: OxygenSaturationSummary,
    @Json(name = "records") val records: List<OxygenSaturationRecord>,
) : RawHealthData()
