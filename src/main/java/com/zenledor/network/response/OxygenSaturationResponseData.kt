/*
 * One oxygen saturation entry of a processed answer: a date string and a value, both nullable.
 */
package com.zenledor.network.response

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class OxygenSaturationResponseData(
    @Json(name = "date") val date: String?,
    @Json(name = "value") val value: Double?,
) : SpikeResponseData()
