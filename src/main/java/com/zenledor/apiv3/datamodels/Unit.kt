package com.zenledor.apiv3.datamodels

import com.squareup.moshi.Json
import com.zenledor.apiv3.moshiadapters.DefaultOnUnknown

/**
 * Units of metric and statistic values; the wire name is [value].
 */
enum class Unit(val value: String) {
    @DefaultOnUnknown @Json(name = "unknown") UNKNOWN("unknown"),
    @Json(name = "count") COUNT("count"),
    @Json(name = "m") METER("m"),
    @Json(name = "kcal") KILOCALORIE("kcal"),
    @Json(name = "bpm") BPM("bpm"),
    @Json(name = "ms") MILLISECOND("ms"),
    @Json(name = "score") SCORE("score")
}
