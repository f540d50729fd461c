/*
 * Turns an OxygenSaturationRecord into a map of metadata, time, zone offset and saturation for
 * Moshi to write as JSON.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.OxygenSaturationRecord
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class OxygenSaturationRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): OxygenSaturationRecord {
        TODO("Not implemented")
    }

    @ToJson
    fun toJson(record: OxygenSaturationRecord): Map<String, Any?> {
        // The percentage is unwrapped to its bare double value rather than written as an object.
        return mapOf(
            "metadata" to record.metadata,
            "time" to record.time,
            "zoneOffset" to record.zoneOffset,
            "percentage" to record.percentage.value,
        )
    }
}
