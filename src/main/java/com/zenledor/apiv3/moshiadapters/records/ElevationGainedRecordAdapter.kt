/*
 * Writes an elevation gained record as a flat map for Moshi, copying the interval times and
 * nesting the elevation through resultToJson.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.ElevationGainedRecord
import com.zenledor.apiv3.moshiadapters.formatters.resultToJson
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ElevationGainedRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): ElevationGainedRecord {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * Because elevation is a Length, 30 m climbed appears as an object with value 30.0 and unit m.
     * The distance adapter writes a bare number with a separate unit key instead.
     */
    @ToJson
    fun toJson(record: ElevationGainedRecord): Map<String, Any?> =
        mapOf(
            "metadata" to record.metadata,
            "startTime" to record.startTime,
            "endTime" to record.endTime,
            "startZoneOffset" to record.startZoneOffset,
            "endZoneOffset" to record.endZoneOffset,
            "elevation" to record.elevation.resultToJson(),
        )
}
