/*
 * Writes one exercise lap as a map of its start, end and length.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.ExerciseLap
import com.zenledor.apiv3.moshiadapters.formatters.resultToJson
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ExerciseLapAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): ExerciseLap {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * When length is null, resultToJson writes null. Otherwise the Length becomes its metre value
     * with unit m.
     */
    @ToJson
    fun toJson(record: ExerciseLap): Map<String, Any?> =
        mapOf(
            "startTime" to record.startTime,
            "endTime" to record.endTime,
            "length" to record.length.resultToJson(),
        )
}
