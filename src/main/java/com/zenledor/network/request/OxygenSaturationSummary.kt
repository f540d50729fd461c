/*
 * Minimum, average and maximum saturation, each nullable, with a required count of records.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class OxygenSaturationSummary(
    @Json(name = "minimum") val minimum: Double?,
    @Json(name = "average") val average: Double?,
    @Json(name = "maximum") val maximum: Double?,
    @Json(name = "record_count") val recordCount: Int,
)
