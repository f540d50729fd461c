/*
 * Activity kinds with their wire names; UNKNOWN, marked @DefaultOnUnknown, is the fallback when a
 * name such as "hiking" is not listed here.
 */
package com.zenledor.apiv3.datamodels

import com.squareup.moshi.Json
import com.zenledor.apiv3.moshiadapters.DefaultOnUnknown

/**
 * Kinds of activity.
 */
enum class ActivityType(val value: String) {
    @DefaultOnUnknown @Json(name = "unknown") UNKNOWN("unknown"),
    @Json(name = "walking") WALKING("walking"),
    @Json(name = "running") RUNNING("running"),
    @Json(name = "cycling") CYCLING("cycling"),
    @Json(name = "swimming") SWIMMING("swimming")
}
