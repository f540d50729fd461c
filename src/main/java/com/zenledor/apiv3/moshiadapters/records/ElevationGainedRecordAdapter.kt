package com.zenledor.apiv3.moshiadapters.records

import J0.n_2
import com.zenledor.apiv3.moshiadapters.formatters.resultToJson
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ElevationGainedRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): n_2 {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * Elevation is nested as a value/unit map by resultToJson; an unmatched type gives empty value
     * and unit, and null gives null.
     */
    @ToJson
    fun toJson(record: n_2): Map<String, Any?> =
        mapOf(
            "metadata" to record.G(),
            "startTime" to record.b(),
            "endTime" to record.c(),
            "startZoneOffset" to record.a(),
            "endZoneOffset" to record.d(),
            "elevation" to record.e().resultToJson(),
        )
}
