/*
 * One core temperature reading: a time string and required value.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class CoreTemperatureValue(
    @Json(name = "time") val time: String,
    @Json(name = "value") val value: Double,
)
