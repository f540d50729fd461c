/*
 * Writes a body temperature record as a flat map for Moshi. The temperature is reduced to its
 * Celsius number with no unit key, so readers must assume Celsius.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.BodyTemperatureRecord
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BodyTemperatureRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): BodyTemperatureRecord {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * measurementLocation is written as the record's integer code, not as a name.
     */
    @ToJson
    fun toJson(record: BodyTemperatureRecord): Map<String, Any?> =
        mapOf(
            "metadata" to record.metadata,
            "time" to record.time,
            "zoneOffset" to record.zoneOffset,
            "temperature" to record.temperature.inCelsius,
            "measurementLocation" to record.measurementLocation,
        )
}
