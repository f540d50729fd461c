/*
 * Processed answer returned by ZenleDor.fetchData. It holds the date range, end user, sources and
 * collection time as strings, plus the typed entries. Every field may be null.
 */
package com.zenledor.network.response

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class SpikeResponse(
    @Json(name = "date_from") val dateFrom: String?,
    @Json(name = "date_to") val dateTo: String?,
    @Json(name = "end_user_id") val endUserId: String?,
    @Json(name = "sources") val sources: List<SpikeSource>?,
    @Json(name = "collected_at") val collectedAt: String?,
    @Json(name = "entries") val entries: List<SpikeResponseData>?,
)
