package com.zenledor.apiv3.moshiadapters.records

import J0.a_2
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.zenledor.obfuscated.errors.ExceptionFactory

class ActiveCaloriesBurnedRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): a_2 {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * The unit is fixed to J here, so e().g() must return its value in that unit; changing either
     * one alone mislabels the energy.
     */
    @ToJson
    fun toJson(record: a_2): Map<String, Any?> =
        mapOf(
            "metadata" to record.G(),
            "startTime" to record.b(),
            "endTime" to record.c(),
            "startZoneOffset" to record.a(),
            "endZoneOffset" to record.d(),
            "energy" to record.e().g(),
            "unit" to "J",
        )
}
