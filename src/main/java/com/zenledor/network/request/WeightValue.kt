/*
 * Holds one weight reading: a time string from the capitalized JSON key Time and a nullable value.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class WeightValue(
    @Json(name = "Time") val time: String = "",
    @Json(name = "value") val value: Double? = null,
)
