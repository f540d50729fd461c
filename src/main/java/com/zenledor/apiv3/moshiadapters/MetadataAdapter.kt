/*
 * Moshi adapter that writes Health Connect record Metadata as a flat map of its fields.
 */
package com.zenledor.apiv3.moshiadapters

import androidx.health.connect.client.records.metadata.Metadata
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class MetadataAdapter {
    @FromJson
    fun fromJson(metadata: Map<String, Any?>): Metadata {
        throw Exception("Not implemented")
    }

    @ToJson
    fun toJson(metadata: Metadata): Map<String, Any?> {
        // Nested values such as dataOrigin, device and lastModifiedTime are left to whatever
        // adapters Moshi holds for their types. hashCode is computed when the map is written.
        return mapOf(
            "id" to metadata.id,
            "dataOrigin" to metadata.dataOrigin,
            "lastModifiedTime" to metadata.lastModifiedTime,
            "clientRecordId" to metadata.clientRecordId,
            "clientRecordVersion" to metadata.clientRecordVersion,
            "device" to metadata.device,
            "recordingMethod" to metadata.recordingMethod,
            "hashCode" to metadata.hashCode()
        )
    }
}
