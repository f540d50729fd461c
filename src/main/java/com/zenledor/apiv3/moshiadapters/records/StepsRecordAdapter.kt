/*
 * Turns a StepsRecord into a map of metadata, interval bounds, zone offsets and step count for
 * Moshi to serialize.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.StepsRecord
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class StepsRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): StepsRecord {
        TODO("Not implemented")
    }

    @ToJson
    fun toJson(record: StepsRecord): Map<String, Any?> {
        // The count is written exactly as the record holds it, with no scaling or unit.
        return mapOf(
            "metadata" to record.metadata,
            "startTime" to record.startTime,
            "endTime" to record.endTime,
            "startZoneOffset" to record.startZoneOffset,
            "endZoneOffset" to record.endZoneOffset,
            "count" to record.count,
        )
    }
}
