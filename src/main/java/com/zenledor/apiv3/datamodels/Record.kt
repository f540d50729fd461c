/*
 * Holds one record as Moshi's generated adapter decodes it from JSON with snake_case keys. Only
 * recordId, startAt and modifiedAt are required; every other field, including each ActivityEntry
 * list, may be missing or null.
 */
package com.zenledor.apiv3.datamodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant
import java.util.UUID

@JsonClass(generateAdapter = true)
public data class Record(
    @Json(name = "record_id")
    val recordId: UUID,

    @Json(name = "input_method")
    val inputMethod: InputMethod?,

    @Json(name = "start_at")
    val startAt: Instant,

    @Json(name = "end_at")
    val endAt: Instant?,

    @Json(name = "modified_at")
    val modifiedAt: Instant,

    val duration: Int?,

    @Json(name = "provider_slug")
    val provider: Provider?,

    @Json(name = "provider_source")
    val providerSource: ProviderSource?,

    @Json(name = "is_source_aggregated")
    val isSourceAggregated: Boolean?,

    val source: RecordSource?,

    val metrics: Map<String, Double?>?,

    @Json(name = "sleep_score")
    val sleepScore: Int?,

    @Json(name = "activity_tags")
    val activityTags: List<ActivityTag>?,

    @Json(name = "activity_type")
    val activityType: ActivityType?,

    val sessions: List<ActivityEntry>?,
    val laps: List<ActivityEntry>?,
    val segments: List<ActivityEntry>?,
    val splits: List<ActivityEntry>?,
    val samples: List<ActivityEntry>?,

    @Json(name = "route_points")
    val routePoints: List<ActivityEntry>?,

    val sleep: List<ActivityEntry>?,
)
