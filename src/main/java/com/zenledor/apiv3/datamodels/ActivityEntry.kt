/*
 * Holds one activity record mapped from snake_case JSON keys by a Moshi-generated adapter, with
 * start and end instants, a duration and named metric values.
 */
package com.zenledor.apiv3.datamodels

import java.time.Instant
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable, so a record can carry any subset of these fields.
 */
@JsonClass(generateAdapter = true)
data class ActivityEntry(
    @Json(name = "division_ref") val divisionRef: Int?,
    @Json(name = "division_label") val divisionLabel: String?,
    @Json(name = "start_at") val startAt: Instant?,
    @Json(name = "end_at") val endAt: Instant?,
    @Json(name = "duration") val duration: Int?,
    @Json(name = "metrics") val metrics: Map<String, Double>?,
)
