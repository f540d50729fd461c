/*
 * Device a Health Connect record came from, sent inside its metadata; type is a numeric code.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class HCRecordDevice(
    @Json(name = "manufacturer") val manufacturer: String?,
    @Json(name = "model") val model: String?,
    @Json(name = "type") val type: Int,
)
