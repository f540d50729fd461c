/*
 * Each @Json name equals value, so code reading value matches what Moshi writes; keep the two in
 * step when adding a provider. An unlisted slug falls back to UNKNOWN, the @DefaultOnUnknown
 * constant.
 */
package com.zenledor.apiv3.datamodels

import com.squareup.moshi.Json
import com.zenledor.apiv3.moshiadapters.DefaultOnUnknown

/**
 * Data providers; the wire name is the provider slug.
 */
enum class Provider(val value: String) {
    @DefaultOnUnknown @Json(name = "unknown") UNKNOWN("unknown"),
    @Json(name = "health_connect") HEALTH_CONNECT("health_connect"),
    @Json(name = "garmin") GARMIN("garmin"),
    @Json(name = "fitbit") FITBIT("fitbit"),
    @Json(name = "oura") OURA("oura"),
    @Json(name = "polar") POLAR("polar"),
    @Json(name = "strava") STRAVA("strava"),
    @Json(name = "withings") WITHINGS("withings")
}
