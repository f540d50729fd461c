package com.zenledor.apiv3.moshiadapters.records

import J0.c_2
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BasalMetabolicRateRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): c_2 {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * The unit string is fixed to W, so the value from e().e() must stay in that unit.
     */
    @ToJson
    fun toJson(record: c_2): Map<String, Any?> =
        mapOf(
            "metadata" to record.G(),
            "time" to record.f(),
            "zoneOffset" to record.g(),
            "basalMetabolicRate" to record.e().e(),
            "unit" to "W",
        )
}
