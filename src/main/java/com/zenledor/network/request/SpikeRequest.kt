/*
 * Body of a data request: format version, data type name, start and end times, the sleep window,
 * and the sources that hold the raw data. callback_url defaults to null. ZenleDor fills the sleep
 * window only for sleep requests.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class SpikeRequest(
    @Json(name = "version") val version: String,
    @Json(name = "type") val type: String,
    @Json(name = "start_time") val startTime: String?,
    @Json(name = "end_time") val endTime: String?,
    @Json(name = "sleep_start_time") val sleepStartTime: String?,
    @Json(name = "sleep_end_time") val sleepEndTime: String?,
    @Json(name = "data_sources") val dataSources: List<com.zenledor.obfuscated.api.SpikeDataSource>,
    @Json(name = "callback_url") val callbackUrl: String? = null,
)
