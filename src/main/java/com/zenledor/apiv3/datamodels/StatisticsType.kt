/*
 * Statistic names for interval queries. Moshi reads and writes the @Json name, and value repeats
 * it for code that builds strings directly, so a rename must change both. Distance, calories and
 * heart rate each come as separate variants rather than one type with a parameter.
 */
package com.zenledor.apiv3.datamodels

import com.squareup.moshi.Json
import com.zenledor.apiv3.moshiadapters.DefaultOnUnknown

/**
 * Statistics computed over an interval; the wire name is [value].
 */
enum class StatisticsType(val value: String) {
    @DefaultOnUnknown @Json(name = "unknown") UNKNOWN("unknown"),
    @Json(name = "steps") STEPS("steps"),
    @Json(name = "distance_total") DISTANCE_TOTAL("distance_total"),
    @Json(name = "distance_walking") DISTANCE_WALKING("distance_walking"),
    @Json(name = "distance_cycling") DISTANCE_CYCLING("distance_cycling"),
    @Json(name = "distance_running") DISTANCE_RUNNING("distance_running"),
    @Json(name = "calories_burned_active") CALORIES_BURNED_ACTIVE("calories_burned_active"),
    @Json(name = "calories_burned_basal") CALORIES_BURNED_BASAL("calories_burned_basal"),
    @Json(name = "calories_burned_total") CALORIES_BURNED_TOTAL("calories_burned_total"),
    @Json(name = "sleep_score") SLEEP_SCORE("sleep_score"),
    @Json(name = "sleep_duration_total") SLEEP_DURATION_TOTAL("sleep_duration_total"),
    @Json(name = "heartrate") HEARTRATE("heartrate"),
    @Json(name = "heartrate_max") HEARTRATE_MAX("heartrate_max"),
    @Json(name = "heartrate_min") HEARTRATE_MIN("heartrate_min"),
    @Json(name = "heartrate_resting") HEARTRATE_RESTING("heartrate_resting")
}
