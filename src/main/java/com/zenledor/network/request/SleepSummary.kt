/*
 * Totals of one sleep session. Seconds awake, in light, deep and REM sleep, total sleep seconds
 * and stage_count are required. Efficiency, score, HRV RMSSD, average and minimum heart rate,
 * respiration rate and SpO2 averages are nullable.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class SleepSummary(
    @Json(name = "awake_seconds") val awakeSeconds: Long,
    @Json(name = "light_seconds") val lightSeconds: Long,
    @Json(name = "deep_seconds") val deepSeconds: Long,
    @Json(name = "rem_seconds") val remSeconds: Long,
    @Json(name = "total_sleep_seconds") val totalSleepSeconds: Long,
    @Json(name = "efficiency") val efficiency: Double?,
    @Json(name = "score") val score: Int?,
    @Json(name = "hrv_rmssd_avg") val hrvRmssdAvg: Double?,
    @Json(name = "heart_rate_avg") val heartRateAvg: Long?,
    @Json(name = "heart_rate_min") val heartRateMin: Long?,
    @Json(name = "respiration_rate_avg") val respirationRateAvg: Double?,
    @Json(name = "spo2_avg") val spo2Avg: Double?,
    @Json(name = "stage_count") val stageCount: Int,
)
