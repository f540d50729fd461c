/*
 * One source of processed data, named by its provider, which may be null.
 */
package com.zenledor.network.response

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class SpikeSource(
    @Json(name = "provider") val provider: String?,
)
