/*
 * Averages of SDNN and RMSSD, each nullable, with the non-null count of measurements behind them.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class HeartRateVariabilitySummary(
    @Json(name = "avg_sdnn") val avgSdnn: Double?,
    @Json(name = "avg_rmssd") val avgRmssd: Double?,
    @Json(name = "measurement_count") val measurementCount: Int,
)
