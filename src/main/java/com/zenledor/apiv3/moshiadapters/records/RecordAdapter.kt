/*
 * Wraps any Health Connect Record in a two-entry map: a type entry holding a name derived from the
 * record's class, and that same name as a key whose value is the record itself. Moshi writes that
 * nested value with the adapter matching its runtime class.
 */
package com.zenledor.apiv3.moshiadapters.records

import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.StepsRecord
import com.zenledor.apiv3.datamodels.utils.obfuscationSafeName
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class RecordAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any>): Record {
        TODO("Not implemented")
    }

    @ToJson
    fun toJson(record: Record): Map<String, Any> {
        // One string serves as both the type tag and the nested key, so a reader can look up the
        // payload from the tag.
        val name = record::class.obfuscationSafeName()
        return mapOf(
            "type" to name,
            name to if (record is StepsRecord) record as StepsRecord else record,
        )
    }
}
