package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.HeightRecord
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class HeightRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): HeightRecord {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * Height is the bare number from height.inMeters; unlike distance, no unit key is written beside it.
     */
    @ToJson
    fun toJson(record: HeightRecord): Map<String, Any?> =
        mapOf(
            "metadata" to record.metadata,
            "time" to record.time,
            "zoneOffset" to record.zoneOffset,
            "height" to record.height.inMeters,
        )
}
