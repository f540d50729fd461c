package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.BasalMetabolicRateRecord
import com.zenledor.obfuscated.errors.ExceptionFactory
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BasalMetabolicRateRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): BasalMetabolicRateRecord {
        throw ExceptionFactory.create(metadata, "metadata", "Not implemented")
    }

    /**
     * The unit string is fixed to W, so the value from basalMetabolicRate.inWatts must stay in that unit.
     */
    @ToJson
    fun toJson(record: BasalMetabolicRateRecord): Map<String, Any?> =
        mapOf(
            "metadata" to record.metadata,
            "time" to record.time,
            "zoneOffset" to record.zoneOffset,
            "basalMetabolicRate" to record.basalMetabolicRate.inWatts,
            "unit" to "W",
        )
}
