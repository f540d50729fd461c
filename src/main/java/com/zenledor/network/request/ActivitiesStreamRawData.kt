/*
 * One recorded activity sent as raw health data, with each property mapped to its snake_case JSON
 * key through @Json, so renaming a Kotlin property keeps the wire name. Start and end times,
 * timezone, activity name, exercise id, timer_duration_realtime, activity2_exercisekpi and
 * recording_method are required; the remaining metrics are nullable and may be left null. @Keep
 * keeps the class and its members through code shrinking.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

/**
 * Extending RawHealthData lets this record go wherever the other raw data classes are accepted.
 */
@Keep
data class ActivitiesStreamRawData(
    @Json(name = "start_time_local") val startTimeLocal: String,
    @Json(name = "end_time_local") val endTimeLocal: String,
    @Json(name = "timezone") val timezone: String,
    @Json(name = "activity_name") val activityName: String,
    @Json(name = "exercise_id") val exerciseId: Int,
    @Json(name = "distance") val distance: Double?,
    @Json(name = "heart_rate_avg") val heartRateAvg: Long?,
    @Json(name = "avg_v_a_realtime") val avgVARealtime: Double?,
    @Json(name = "distance_avg") val distanceAvg: Double?,
    @Json(name = "calories") val calories: Double?,
    @Json(name = "activity2_type1_id") val activity2Type1Id: String?,
    @Json(name = "distance_total") val distanceTotal: Double?,
    @Json(name = "elevation_gained_max") val elevationGainedMax: Double?,
    @Json(name = "elevation_gained_min") val elevationGainedMin: Double?,
    @Json(name = "maxtitan_leg_balance_left") val maxtitanLegBalanceLeft: Double?,
    @Json(name = "timer_duration_realtime") val timerDurationRealtime: String,
    @Json(name = "heart_rate_max") val heartRateMax: Long?,
    @Json(name = "distance_max") val distanceMax: Double?,
    @Json(name = "max_cyclo_avg_left") val maxCycloAvgLeft: Double?,
    @Json(name = "heart_rate_min") val heartRateMin: Long?,
    @Json(name = "duration") val duration: Long?,
    @Json(name = "steps_total") val stepsTotal: Long?,
    @Json(name = "elevation_gained_total") val elevationGainedTotal: Double?,
    @Json(name = "activity2_timestamp") val activity2Timestamp: String?,
    @Json(name = "activity2_exercisekpi") val activity2Exercisekpi: List<String>,
    @Json(name = "recording_method") val recordingMethod: Int,
) : RawHealthData()
