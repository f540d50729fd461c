/*
 * Turns a HeartRateVariabilityRmssdRecord into a map of metadata, time, zone offset and
 * variability for Moshi to serialize.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.HeartRateVariabilityRmssdRecord
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class RestingHeartVariabilityRmssdRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): HeartRateVariabilityRmssdRecord {
        TODO("Not implemented")
    }

    @ToJson
    fun toJson(record: HeartRateVariabilityRmssdRecord): Map<String, Any?> {
        // The key keeps the full property name, and the double is written unchanged, so it stays
        // in milliseconds.
        return mapOf(
            "metadata" to record.metadata,
            "time" to record.time,
            "zoneOffset" to record.zoneOffset,
            "heartRateVariabilityMillis" to record.heartRateVariabilityMillis,
        )
    }
}
