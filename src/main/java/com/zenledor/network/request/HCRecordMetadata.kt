/*
 * Metadata of one Health Connect record, serialized with snake_case names. Only the client record
 * id and device may be null, and the recording method is sent as an Int.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class HCRecordMetadata(
    @Json(name = "client_record_id") val clientRecordId: String?,
    @Json(name = "client_record_version") val clientRecordVersion: Long,
    @Json(name = "id") val id: String,
    @Json(name = "last_modified_time") val lastModifiedTime: String,
    @Json(name = "recording_method") val recordingMethod: Int,
    @Json(name = "data_origin") val dataOrigin: String,
    @Json(name = "device") val device: HCRecordDevice?,
)
