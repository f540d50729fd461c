/*
 * Moshi adapter that writes a Health Connect Vo2MaxRecord as a flat map of its fields. Moshi then
 * encodes that map, using its adapters for each value type.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.Vo2MaxRecord
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class Vo2MaxRecordAdapter {
    @FromJson
    @Throws(Exception::class)
    fun fromJson(metadata: Map<String, Any?>): Vo2MaxRecord {
        throw ExceptionFactory.create(
            metadata, "metadata", "Not implemented")
    }

    @ToJson
    fun toJson(record: Vo2MaxRecord): Map<String, Any?> {
        // Keys repeat the record's property names. Metadata, time and zoneOffset go into the map
        // unconverted, so their JSON form depends on the adapters registered with the Moshi
        // instance.
        return mapOf(
            "metadata" to record.metadata,
            "time" to record.time,
            "zoneOffset" to record.zoneOffset,
            "vo2MillilitersPerMinuteKilogram" to record.vo2MillilitersPerMinuteKilogram,
            "measurementMethod" to record.measurementMethod
        )
    }
}
