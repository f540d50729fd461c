package com.zenledor.apiv3.moshiadapters.records

import J0.m_2
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class DistanceRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): m_2 {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * Distance and unit are written as two top-level keys, not as the nested value/unit map that
     * resultToJson would produce.
     */
    @ToJson
    fun toJson(record: m_2): Map<String, Any?> =
        mapOf(
            "metadata" to record.G(),
            "startTime" to record.b(),
            "endTime" to record.c(),
            "startZoneOffset" to record.a(),
            "endZoneOffset" to record.d(),
            "distance" to record.e().e(),
            "unit" to "m",
        )
}
