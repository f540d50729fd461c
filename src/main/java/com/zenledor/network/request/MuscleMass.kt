/*
 * Muscle mass data: summary stats and the list of timed values.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class MuscleMass(
    @Json(name = "stats") val stats: MuscleMassStats,
    @Json(name = "values") val values: List<MuscleMassValue>,
)
