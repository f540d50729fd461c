package com.zenledor.apiv3.moshiadapters.records

import J0.x_2
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class FloorsClimbedRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): x_2 {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * Floors are written as the raw value from e(), with no unit key and no resultToJson wrapping.
     */
    @ToJson
    fun toJson(record: x_2): Map<String, Any?> =
        mapOf(
            "metadata" to record.G(),
            "startTime" to record.b(),
            "endTime" to record.c(),
            "startZoneOffset" to record.a(),
            "endZoneOffset" to record.d(),
            "floors" to record.e(),
        )
}
