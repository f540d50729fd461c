package com.zenledor.apiv3.datamodels

import com.squareup.moshi.Json

/**
 * Extra activity data to include in an activities request.
 */
enum class ActivityAdditionalData(val value: String) {
    @Json(name = "sessions") SESSIONS("sessions"),
    @Json(name = "samples") SAMPLES("samples"),
    @Json(name = "segments") SEGMENTS("segments"),
    @Json(name = "laps") LAPS("laps"),
    @Json(name = "splits") SPLITS("splits"),
    @Json(name = "route_points") ROUTE_POINTS("route_points")
}
