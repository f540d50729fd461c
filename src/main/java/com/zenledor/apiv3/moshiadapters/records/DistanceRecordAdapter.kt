/*
 * Writes a distance record as a flat map for Moshi: the interval's start and end with their zone
 * offsets, the distance in metres, and a fixed unit label.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.DistanceRecord
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class DistanceRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): DistanceRecord {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * The label m is a literal, so it stays correct only while the value comes from inMeters. For
     * example, 2.5 km is written as distance 2500.0 with unit m.
     */
    @ToJson
    fun toJson(record: DistanceRecord): Map<String, Any?> =
        mapOf(
            "metadata" to record.metadata,
            "startTime" to record.startTime,
            "endTime" to record.endTime,
            "startZoneOffset" to record.startZoneOffset,
            "endZoneOffset" to record.endZoneOffset,
            "distance" to record.distance.inMeters,
            "unit" to "m",
        )
}
