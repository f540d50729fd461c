/*
 * Holds the device and source-app details that Record carries in its source field, read from
 * snake_case JSON keys.
 */
package com.zenledor.apiv3.datamodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each property is a nullable String with no default, so a missing key decodes to null and does
 * not fail.
 */
@JsonClass(generateAdapter = true)
data class RecordSource(
    @Json(name = "device_manufacturer")
    val deviceManufacturer: String?,

    @Json(name = "device_model")
    val deviceModel: String?,

    @Json(name = "device_product")
    val deviceProduct: String?,

    @Json(name = "device_version")
    val deviceVersion: String?,

    @Json(name = "source_bundle_identifier")
    val sourceBundleIdentifier: String?,

    @Json(name = "source_os_version")
    val sourceOsVersion: String?,

    @Json(name = "source_product")
    val sourceProduct: String?,

    @Json(name = "source_version")
    val sourceVersion: String?,
)
