/*
 * Turns one sleep stage into a map of its start time, end time and stage value for Moshi to
 * serialize.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.SleepSessionRecord
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class SleepSessionRecordStageAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): SleepSessionRecord.Stage {
        TODO("Not implemented")
    }

    @ToJson
    fun toJson(record: SleepSessionRecord.Stage): Map<String, Any?> {
        // The stage is written as the integer code the record stores, not as a name.
        return mapOf(
            "startTime" to record.startTime,
            "endTime" to record.endTime,
            "stage" to record.stage,
        )
    }
}
