/*
 * Writes a heart rate record as a map for Moshi. Its sample list becomes two parallel arrays: each
 * sample's offset from the record start, and its beats per minute.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.HeartRateRecord
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.Instant

class HeartRateRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): HeartRateRecord {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * Both arrays in samples are built from the same list in the same order, so index i of time
     * matches index i of bpm.
     */
    @ToJson
    fun toJson(record: HeartRateRecord): Map<String, Any?> =
        mapOf(
            "metadata" to record.metadata,
            "startTime" to record.startTime,
            "endTime" to record.endTime,
            "startZoneOffset" to record.startZoneOffset,
            "endZoneOffset" to record.endZoneOffset,
            "samples" to record.samples.samplesToJson(record.startTime),
        )
}

// Sample times are written as milliseconds since the record's start time.
private fun List<HeartRateRecord.Sample>.samplesToJson(startTime: Instant): Map<String, List<Any>> =
    mapOf(
        "time" to map {
            // For example, a sample at 10:00:05 in a record starting at 10:00:00 gives 5000. A
            // sample earlier than startTime would give a negative offset.
            it.time.toEpochMilli() - startTime.toEpochMilli()
        },
        "bpm" to map { it.beatsPerMinute },
    )
