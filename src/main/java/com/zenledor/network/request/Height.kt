/*
 * Height data: summary stats plus the list of timed values.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class Height(
    @Json(name = "stats") val stats: HeightStats,
    @Json(name = "values") val values: List<HeightValue>,
)
