/*
 * Bone mass for a request: summary stats plus each timed reading.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class BoneMass(
    @Json(name = "stats") val stats: BoneMassStats,
    @Json(name = "values") val values: List<BoneMassValue>,
)
