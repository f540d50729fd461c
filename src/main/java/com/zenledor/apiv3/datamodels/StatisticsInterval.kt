package com.zenledor.apiv3.datamodels

import com.squareup.moshi.Json

/**
 * Length of a statistics interval.
 */
enum class StatisticsInterval(val value: String) {
    @Json(name = "hour") HOUR("hour"),
    @Json(name = "day") DAY("day")
}
