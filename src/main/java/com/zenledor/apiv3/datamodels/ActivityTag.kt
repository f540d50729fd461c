/*
 * Activity tags mapped by Moshi to their @Json wire names; @DefaultOnUnknown marks UNKNOWN as the
 * fallback for unrecognized tags.
 */
package com.zenledor.apiv3.datamodels

import com.squareup.moshi.Json
import com.zenledor.apiv3.moshiadapters.DefaultOnUnknown

/**
 * Tags of an activity record.
 */
enum class ActivityTag(val value: String) {
    @DefaultOnUnknown @Json(name = "unknown") UNKNOWN("unknown"),
    @Json(name = "sleep") SLEEP("sleep"),
    @Json(name = "workout") WORKOUT("workout")
}
