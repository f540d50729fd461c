/*
 * Turns a SleepSessionRecord into a map of metadata, session bounds, zone offsets, title, notes
 * and stages for Moshi to serialize.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.SleepSessionRecord
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class SleepSessionRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): SleepSessionRecord {
        TODO("Not implemented")
    }

    @ToJson
    fun toJson(record: SleepSessionRecord): Map<String, Any?> {
        // Title and notes may be null. The stages list is passed on as Stage objects, which
        // SleepSessionRecordStageAdapter can turn into maps when it is registered with the same
        // Moshi instance.
        return mapOf(
            "metadata" to record.metadata,
            "startTime" to record.startTime,
            "endTime" to record.endTime,
            "startZoneOffset" to record.startZoneOffset,
            "endZoneOffset" to record.endZoneOffset,
            "title" to record.title,
            "notes" to record.notes,
            "stages" to record.stages,
        )
    }
}
