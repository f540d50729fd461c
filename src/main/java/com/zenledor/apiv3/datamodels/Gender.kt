/*
 * Gender values keyed by their @Json wire names, where an unlisted value falls back to UNKNOWN
 * through @DefaultOnUnknown.
 */
package com.zenledor.apiv3.datamodels

import com.squareup.moshi.Json
import com.zenledor.apiv3.moshiadapters.DefaultOnUnknown

/**
 * Gender of the user.
 */
enum class Gender(val value: String) {
    @DefaultOnUnknown @Json(name = "unknown") UNKNOWN("unknown"),
    @Json(name = "male") MALE("male"),
    @Json(name = "female") FEMALE("female"),
    @Json(name = "other") OTHER("other")
}
