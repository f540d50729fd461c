/*
 * Turns a SkinTemperatureRecord into a map for Moshi, with the baseline in Celsius and the
 * per-sample deltas split into an anchor time, parallel lists of offsets and Celsius values. Both
 * lists come from the same delta list in the same order, so index i of times matches index i of
 * deltas.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.SkinTemperatureRecord
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.Instant

class SkinTemperatureRecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): SkinTemperatureRecord {
        TODO("Not implemented")
    }

    @ToJson
    fun toJson(record: SkinTemperatureRecord): Map<String, Any?> {
        // Delta times are stored as milliseconds relative to the first delta.
        val deltasAndTime = if (record.deltas.isEmpty()) {
            // With no deltas there is no first time to anchor on, so Instant.MIN stands in as the
            // start and both lists are empty.
            Triple(Instant.MIN, listOf<Long>(), listOf<Double>())
        } else {
            val startTime = record.deltas.first().time
            // For example, deltas at 10:00:00, 10:00:30 and 10:01:00 with +0.2, -0.1 and 0.0 °C
            // give startTime 10:00:00, times [0, 30000, 60000] and deltas [0.2, -0.1, 0.0].
            Triple(
                startTime,
                record.deltas.map { it.time.toEpochMilli() - startTime.toEpochMilli() },
                record.deltas.map { it.delta.inCelsius },
            )
        }
        return mapOf(
            "metadata" to record.metadata,
            "startTime" to record.startTime,
            "endTime" to record.endTime,
            "startZoneOffset" to record.startZoneOffset,
            "endZoneOffset" to record.endZoneOffset,
            "baseline" to record.baseline?.inCelsius,
            "deltas" to mapOf(
                "startTime" to deltasAndTime.first,
                "times" to deltasAndTime.second,
                "deltas" to deltasAndTime.third,
            ),
            "measurementLocation" to record.measurementLocation,
        )
    }
}
