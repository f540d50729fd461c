package com.zenledor.obfuscated.api

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.zenledor.network.request.RawHealthData

/**
 * Raw data of one read from Health Connect, with the time the read started and ended.
 */
@Keep
data class SpikeDataSource(
    @Json(name = "start_collected_at") val startCollectedAt: String?,
    @Json(name = "end_collected_at") val endCollectedAt: String?,
    @Json(name = "data") val data: List<RawHealthData>,
)
