/*
 * Describes one statistic value computed over a time interval, decoded by Moshi from snake_case
 * JSON keys.
 */
package com.zenledor.apiv3.datamodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant
import java.util.UUID

/**
 * Moshi's generated adapter rejects JSON that lacks any non-nullable field; only rowCount and
 * recordIds may be absent or null.
 */
@JsonClass(generateAdapter = true)
data class Statistic(
    @Json(name = "interval_start") val start: Instant,
    @Json(name = "interval_end") val end: Instant,
    @Json(name = "interval_duration") val duration: Int,
    @Json(name = "statistic_type") val type: StatisticsType,
    @Json(name = "statistic_value") val value: Double,
    @Json(name = "statistic_unit") val unit: com.zenledor.apiv3.datamodels.Unit,
    @Json(name = "row_count") val rowCount: Int?,
    @Json(name = "record_ids") val recordIds: List<UUID>?
)
