package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.FloorsClimbedRecord
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class FloorsClimbedRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): FloorsClimbedRecord {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * Floors are written as the raw value from floors, with no unit key and no resultToJson wrapping.
     */
    @ToJson
    fun toJson(record: FloorsClimbedRecord): Map<String, Any?> =
        mapOf(
            "metadata" to record.metadata,
            "startTime" to record.startTime,
            "endTime" to record.endTime,
            "startZoneOffset" to record.startZoneOffset,
            "endZoneOffset" to record.endZoneOffset,
            "floors" to record.floors,
        )
}
