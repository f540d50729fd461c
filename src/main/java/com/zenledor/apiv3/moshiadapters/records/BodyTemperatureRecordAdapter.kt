package com.zenledor.apiv3.moshiadapters.records

import J0.h_2
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BodyTemperatureRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): h_2 {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * Same keys and getters as the basal temperature adapter; the temperature is written without a
     * unit field.
     */
    @ToJson
    fun toJson(record: h_2): Map<String, Any?> =
        mapOf(
            "metadata" to record.G(),
            "time" to record.g(),
            "zoneOffset" to record.h(),
            "temperature" to record.f().e(),
            "measurementLocation" to record.e(),
        )
}
