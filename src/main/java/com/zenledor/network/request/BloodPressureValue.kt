/*
 * One blood pressure reading at a time string, with required systolic and diastolic values.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class BloodPressureValue(
    @Json(name = "time") val time: String,
    @Json(name = "systolic") val systolic: Double,
    @Json(name = "diastolic") val diastolic: Double,
)
