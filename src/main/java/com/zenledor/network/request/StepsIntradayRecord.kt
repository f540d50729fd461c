/*
 * One step count over a start and end time. Its Android source and its metadata are both sent as
 * plain strings.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class StepsIntradayRecord(
    @Json(name = "start_time") val startTime: String,
    @Json(name = "end_time") val endTime: String,
    @Json(name = "num_steps") val numSteps: Long,
    @Json(name = "source_android") val sourceAndroid: String,
    @Json(name = "metadata") val metadata: String,
)
