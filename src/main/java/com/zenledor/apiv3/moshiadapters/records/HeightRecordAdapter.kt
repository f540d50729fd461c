package com.zenledor.apiv3.moshiadapters.records

import J0.A_2
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class HeightRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): A_2 {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * Height is the bare number from e().e(); unlike distance, no unit key is written beside it.
     */
    @ToJson
    fun toJson(record: A_2): Map<String, Any?> =
        mapOf(
            "metadata" to record.G(),
            "time" to record.f(),
            "zoneOffset" to record.g(),
            "height" to record.e().e(),
        )
}
