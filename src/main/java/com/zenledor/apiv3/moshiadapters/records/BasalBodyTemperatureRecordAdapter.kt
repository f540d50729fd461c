/*
 * Writes a basal body temperature record as a flat map that Moshi turns into JSON. Metadata, time,
 * zone offset and measurement location are left as objects, so Moshi must have adapters for those
 * types.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.BasalBodyTemperatureRecord
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Moshi uses this class only once it is added to a Moshi.Builder, which finds the annotated
 * methods.
 */
class BasalBodyTemperatureRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): BasalBodyTemperatureRecord {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * Temperature is written as the bare number from temperature.inCelsius, with no unit key beside it.
     */
    @ToJson
    fun toJson(record: BasalBodyTemperatureRecord): Map<String, Any?> =
        mapOf(
            "metadata" to record.metadata,
            "time" to record.time,
            "zoneOffset" to record.zoneOffset,
            "temperature" to record.temperature.inCelsius,
            "measurementLocation" to record.measurementLocation,
        )
}
