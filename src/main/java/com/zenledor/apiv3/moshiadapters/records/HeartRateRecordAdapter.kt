package com.zenledor.apiv3.moshiadapters.records

import J0.y_2
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.Instant

class HeartRateRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): y_2 {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * Samples become two parallel lists, time and bpm, matched by index.
     */
    @ToJson
    fun toJson(record: y_2): Map<String, Any?> =
        mapOf(
            "metadata" to record.G(),
            "startTime" to record.b(),
            "endTime" to record.c(),
            "startZoneOffset" to record.a(),
            "endZoneOffset" to record.d(),
            "samples" to record.e().samplesToJson(record.b()),
        )
}

// Sample times are written as milliseconds since the record's start time.
private fun List<y_2.b_2>.samplesToJson(startTime: Instant): Map<String, List<Any>> =
    mapOf(
        "time" to map {
            // Example: a sample 1.5 s after the start gives 1500, and a sample before the start
            // gives a negative offset.
            it.b().toEpochMilli() - startTime.toEpochMilli()
        },
        "bpm" to map { it.a() },
    )
