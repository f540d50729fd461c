/*
 * Turns a RestingHeartRateRecord into a map of metadata, time, zone offset and heart rate for
 * Moshi to serialize.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.RestingHeartRateRecord
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class RestingHeartRateRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): RestingHeartRateRecord {
        TODO("Not implemented")
    }

    @ToJson
    fun toJson(record: RestingHeartRateRecord): Map<String, Any?> {
        // The output key is the short bpm, not the property name, and it holds beatsPerMinute
        // unchanged.
        return mapOf(
            "metadata" to record.metadata,
            "time" to record.time,
            "zoneOffset" to record.zoneOffset,
            "bpm" to record.beatsPerMinute,
        )
    }
}
