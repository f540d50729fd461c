/*
 * Writes an exercise session record as a flat map for Moshi, copying its metadata, interval, zone
 * offsets, title, notes and exercise type.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.ExerciseSessionRecord
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ExerciseSessionRecordAdapter {
    @FromJson
    fun fromJson(record: Map<String, Any>): ExerciseSessionRecord {
        throw ExceptionFactory.create(record, "record", "Not implemented")
    }

    /**
     * Laps and segments are passed as lists, so Moshi writes each element with the adapter
     * registered for its type, such as ExerciseLapAdapter or ExerciseSegmentAdapter. Title and
     * notes may be null and stay in the map as null.
     */
    @ToJson
    fun toJson(record: ExerciseSessionRecord): Map<String, Any?> =
        mapOf(
            "metadata" to record.metadata,
            "startTime" to record.startTime,
            "endTime" to record.endTime,
            "startZoneOffset" to record.startZoneOffset,
            "endZoneOffset" to record.endZoneOffset,
            "title" to record.title,
            "notes" to record.notes,
            "exerciseType" to record.exerciseType,
            "laps" to record.laps,
            "segments" to record.segments,
        )
}
