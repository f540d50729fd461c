package com.zenledor.apiv3.moshiadapters.records

import J0.w_2
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ExerciseSessionRecordAdapter {
    @FromJson
    fun fromJson(record: Map<String, Any>): w_2 {
        throw ExceptionFactory.create(record, "record", "Not implemented")
    }

    /**
     * Laps and segments are written as lists, so Moshi writes each element with the adapter
     * registered for its type, such as those for laps and segments.
     */
    @ToJson
    fun toJson(record: w_2): Map<String, Any?> =
        mapOf(
            "metadata" to record.G(),
            "startTime" to record.b(),
            "endTime" to record.c(),
            "startZoneOffset" to record.a(),
            "endZoneOffset" to record.d(),
            "title" to record.m(),
            "notes" to record.k(),
            "exerciseType" to record.i(),
            "laps" to record.j(),
            "segments" to record.l(),
        )
}
