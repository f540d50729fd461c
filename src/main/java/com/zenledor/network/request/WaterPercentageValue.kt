/*
 * Pairs a time string, read from the capitalized JSON key Time, with a nullable value.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class WaterPercentageValue(
    @Json(name = "Time") val time: String = "",
    @Json(name = "value") val value: Double? = null,
)
