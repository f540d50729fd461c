package com.zenledor.apiv3.moshiadapters.records

import J0.t_2
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ExerciseSegmentAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): t_2 {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * Segments, like laps, carry only times and no metadata or zone offsets; segmentType and
     * repetitions pass through unchanged.
     */
    @ToJson
    fun toJson(record: t_2): Map<String, Any?> =
        mapOf(
            "startTime" to record.d(),
            "endTime" to record.a(),
            "segmentType" to record.c(),
            "repetitions" to record.b(),
        )
}
