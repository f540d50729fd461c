package com.zenledor.apiv3.moshiadapters.records

import J0.f0_2
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class WeightRecordAdapter {
    @FromJson
    @Throws(Exception::class)
    fun fromJson(metadata: Map<String, Any?>): f0_2 {
        throw ExceptionFactory.create(
            metadata, "metadata", "Not implemented")
    }

    @ToJson
    fun toJson(record: f0_2): Map<String, Any?> {
        // Weight is written as record.f().f(), not as the whole object that record.f() returns.
        return mapOf(
            "metadata" to record.G(),
            "time" to record.e(),
            "zoneOffset" to record.g(),
            "weight" to record.f().f()
        )
    }
}
