/*
 * Turns a TotalCaloriesBurnedRecord into a map of metadata, interval bounds, zone offsets and
 * burned energy for Moshi to serialize.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class TotalCaloriesBurnedRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): TotalCaloriesBurnedRecord {
        TODO("Not implemented")
    }

    @ToJson
    fun toJson(record: TotalCaloriesBurnedRecord): Map<String, Any?> {
        // Energy is always converted to joules, and a fixed "J" unit entry goes with it so readers
        // need not assume the unit. For example, 1 kilocalorie becomes 4184.0.
        return mapOf(
            "metadata" to record.metadata,
            "startTime" to record.startTime,
            "endTime" to record.endTime,
            "startZoneOffset" to record.startZoneOffset,
            "endZoneOffset" to record.endZoneOffset,
            "energy" to record.energy.inJoules,
            "unit" to "J",
        )
    }
}
