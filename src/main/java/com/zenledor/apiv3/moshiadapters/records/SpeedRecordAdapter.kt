/*
 * Turns a SpeedRecord into a map for Moshi, with the series bounds and zone offsets passed through
 * unchanged. The samples are reshaped by samplesToJson into two parallel lists rather than a list
 * of objects.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.SpeedRecord
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.Instant

class SpeedRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): SpeedRecord {
        TODO("Not implemented")
    }

    @ToJson
    fun toJson(record: SpeedRecord): Map<String, Any?> {
        return mapOf(
            "metadata" to record.metadata,
            "startTime" to record.startTime,
            "endTime" to record.endTime,
            "startZoneOffset" to record.startZoneOffset,
            "endZoneOffset" to record.endZoneOffset,
            "samples" to samplesToJson(record.samples, record.startTime),
        )
    }
}

// Sample times are stored as milliseconds relative to the record's start time.
private fun samplesToJson(samples: List<SpeedRecord.Sample>, startTime: Instant): Map<String, List<Any>> {
    // Both lists are built from the same samples in the same order, so entries at the same index
    // belong together. For example, a record starting at 08:00:00 with samples at 08:00:05 (2.5
    // m/s) and 08:00:10 (3.0 m/s) gives time [5000, 10000] and speed [2.5, 3.0].
    return mapOf(
        "time" to samples.map { it.time.toEpochMilli() - startTime.toEpochMilli() },
        "speed" to samples.map { it.speed.inMetersPerSecond },
    )
}
