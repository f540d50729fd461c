package com.zenledor.apiv3.moshiadapters.records

import J0.p_2
import com.zenledor.apiv3.moshiadapters.formatters.resultToJson
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ExerciseLapAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): p_2 {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * A lap has no metadata or zone offsets; it is written as its two times plus a nested length
     * map.
     */
    @ToJson
    fun toJson(record: p_2): Map<String, Any?> =
        mapOf(
            "startTime" to record.c(),
            "endTime" to record.a(),
            "length" to record.b().resultToJson(),
        )
}
