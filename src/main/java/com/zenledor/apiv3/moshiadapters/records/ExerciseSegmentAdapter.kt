/*
 * Writes one exercise segment as a map of its interval, segment type and repetition count.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.ExerciseSegment
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ExerciseSegmentAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): ExerciseSegment {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * segmentType is written as the integer constant from Health Connect, not as a name, so
     * readers need those constants to decode it.
     */
    @ToJson
    fun toJson(record: ExerciseSegment): Map<String, Any?> =
        mapOf(
            "startTime" to record.startTime,
            "endTime" to record.endTime,
            "segmentType" to record.segmentType,
            "repetitions" to record.repetitions,
        )
}
