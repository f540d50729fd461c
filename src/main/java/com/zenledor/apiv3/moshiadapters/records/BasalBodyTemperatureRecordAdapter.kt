package com.zenledor.apiv3.moshiadapters.records

import J0.b_2
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BasalBodyTemperatureRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): b_2 {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * Temperature is written as the bare number from f().e(), with no unit key beside it.
     */
    @ToJson
    fun toJson(record: b_2): Map<String, Any?> =
        mapOf(
            "metadata" to record.G(),
            "time" to record.g(),
            "zoneOffset" to record.h(),
            "temperature" to record.f().e(),
            "measurementLocation" to record.e(),
        )
}
