/*
 * Moshi adapter that writes a Health Connect WeightRecord as a flat map of metadata, time, zone
 * offset and weight.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.WeightRecord
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class WeightRecordAdapter {
    @FromJson
    @Throws(Exception::class)
    fun fromJson(metadata: Map<String, Any?>): WeightRecord {
        throw ExceptionFactory.create(
            metadata, "metadata", "Not implemented")
    }

    /**
     * Because only the gram count is written, a 70 kg record gives "weight" as 70000.0, and the
     * JSON carries no unit of its own.
     */
    @ToJson
    fun toJson(record: WeightRecord): Map<String, Any?> {
        // Weight is written as record.weight.inGrams, not as the whole object that record.weight returns.
        return mapOf(
            "metadata" to record.metadata,
            "time" to record.time,
            "zoneOffset" to record.zoneOffset,
            "weight" to record.weight.inGrams
        )
    }
}
