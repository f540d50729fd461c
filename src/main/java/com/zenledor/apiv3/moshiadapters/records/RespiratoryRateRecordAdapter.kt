/*
 * Turns a RespiratoryRateRecord into a map of metadata, time, zone offset and rate for Moshi to
 * serialize.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.RespiratoryRateRecord
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class RespiratoryRateRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): RespiratoryRateRecord {
        TODO("Not implemented")
    }

    @ToJson
    fun toJson(record: RespiratoryRateRecord): Map<String, Any?> {
        // The rate is the record's raw double, written with no unit attached.
        return mapOf(
            "metadata" to record.metadata,
            "time" to record.time,
            "zoneOffset" to record.zoneOffset,
            "rate" to record.rate,
        )
    }
}
