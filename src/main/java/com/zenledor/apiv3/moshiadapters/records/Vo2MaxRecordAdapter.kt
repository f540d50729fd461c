package com.zenledor.apiv3.moshiadapters.records

import J0.e0_2
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Moshi adapter that writes a record as a flat map; the map keys become the JSON property names.
 */
class Vo2MaxRecordAdapter {
    @FromJson
    @Throws(Exception::class)
    fun fromJson(metadata: Map<String, Any?>): e0_2 {
        throw ExceptionFactory.create(
            metadata, "metadata", "Not implemented")
    }

    @ToJson
    fun toJson(record: e0_2): Map<String, Any?> {
        return mapOf(
            "metadata" to record.G(),
            "time" to record.f(),
            "zoneOffset" to record.h(),
            "vo2MillilitersPerMinuteKilogram" to record.g(),
            "measurementMethod" to record.e()
        )
    }
}
