/*
 * Lists the values allowed in a records request's query_flags set. Because the request holds them
 * in a Set, a repeated flag is sent only once. With generateAdapter set to false, Moshi uses its
 * built-in enum handling, which writes the @Json name of each constant.
 */
package com.zenledor.apiv3.network.endpoints

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Flags sent with a provider records request.
 */
@JsonClass(generateAdapter = false)
enum class QueryFlag(val value: String) {

    @Json(name = "require_device_only")
    REQUIRE_DEVICE_ONLY("require_device_only"),

    @Json(name = "require_manual_only")
    REQUIRE_MANUAL_ONLY("require_manual_only"),

    @Json(name = "prefer_device_only")
    PREFER_DEVICE_ONLY("prefer_device_only"),

    @Json(name = "activities_only")
    ACTIVITIES_ONLY("activities_only"),

    @Json(name = "summaries_only")
    SUMMARIES_ONLY("summaries_only"),

    @Json(name = "include_sessions")
    INCLUDE_SESSIONS("include_sessions"),

    @Json(name = "include_sample_metrics")
    INCLUDE_SAMPLE_METRICS("include_sample_metrics"),

    @Json(name = "include_lap_metrics")
    INCLUDE_LAP_METRICS("include_lap_metrics"),

    @Json(name = "include_segment_metrics")
    INCLUDE_SEGMENT_METRICS("include_segment_metrics"),

    @Json(name = "include_split_metrics")
    INCLUDE_SPLIT_METRICS("include_split_metrics"),

    @Json(name = "include_route_metrics")
    INCLUDE_ROUTE_METRICS("include_route_metrics"),

    @Json(name = "include_sleep_metrics")
    INCLUDE_SLEEP_METRICS("include_sleep_metrics")
}
