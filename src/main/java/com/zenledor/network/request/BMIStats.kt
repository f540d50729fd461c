/*
 * BMI summary where both average and record count may be null.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class BMIStats(
    @Json(name = "average") val average: Double?,
    @Json(name = "record_count") val recordCount: Int?,
)
