/*
 * An exercise record with start and end times, timezone, name, id, optional duration and steps,
 * recording method and a metadata string. Unlike the raw data classes here, it does not extend
 * RawHealthData.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class ExerciseShortRawData(
    @Json(name = "start_time") val startTime: String,
    @Json(name = "end_time") val endTime: String,
    @Json(name = "timezone") val timezone: String,
    @Json(name = "activity_name") val activityName: String,
    @Json(name = "exercise_id") val exerciseId: Int,
    @Json(name = "duration") val duration: Long?,
    @Json(name = "steps") val steps: Long?,
    @Json(name = "recording_method") val recordingMethod: Int,
    @Json(name = "metadata") val metadata: String,
)
