package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.zenledor.obfuscated.errors.ExceptionFactory

class ActiveCaloriesBurnedRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): ActiveCaloriesBurnedRecord {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * The unit is fixed to J here, so energy.inJoules must return its value in that unit; changing either
     * one alone mislabels the energy.
     */
    @ToJson
    fun toJson(record: ActiveCaloriesBurnedRecord): Map<String, Any?> =
        mapOf(
            "metadata" to record.metadata,
            "startTime" to record.startTime,
            "endTime" to record.endTime,
            "startZoneOffset" to record.startZoneOffset,
            "endZoneOffset" to record.endZoneOffset,
            "energy" to record.energy.inJoules,
            "unit" to "J",
        )
}
