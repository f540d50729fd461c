/*
 * Copies a Health Connect record's metadata field by field into the request model, turning the
 * last-modified instant into text and keeping only the origin's package name.
 */
package com.zenledor.obfuscated.healthconnect

import androidx.health.connect.client.records.metadata.Metadata
import com.zenledor.network.request.HCRecordDevice
import com.zenledor.network.request.HCRecordMetadata

object RecordMetadataMapper {

    fun toRecordMetadata(metadata: Metadata): HCRecordMetadata {
        // Arguments are positional, so their order must match the HCRecordMetadata constructor;
        // Instant.toString gives ISO-8601 in UTC.
        return HCRecordMetadata(
            metadata.clientRecordId,
            metadata.clientRecordVersion,
            metadata.id,
            metadata.lastModifiedTime.toString(),
            metadata.recordingMethod,
            metadata.dataOrigin.packageName,
            metadata.device?.let {
                // The device stays null when the metadata has none.
                HCRecordDevice(
                    it.manufacturer,
                    it.model,
                    it.type
                )
            }
        )
    }
}
