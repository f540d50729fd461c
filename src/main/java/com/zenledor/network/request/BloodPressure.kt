/*
 * Blood pressure for a request: summary stats plus each timed systolic and diastolic reading.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class BloodPressure(
    @Json(name = "stats") val stats: BloodPressureStats,
    @Json(name = "values") val values: List<BloodPressureValue>,
)
