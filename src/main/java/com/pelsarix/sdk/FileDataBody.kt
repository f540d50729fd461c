package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The Kotlin names differ from the JSON keys: imageUrl maps to "fileUrl" and fileName to "name".
 * The size is a String.
 */
data class FileDataBody(
    @JsonKey("fileUrl") val imageUrl: String,
    @JsonKey("name") val fileName: String,
    @JsonKey("sizeBytes") val sizeBytes: String,
    @JsonKey("mimeType") val mimeType: String
) : DataBody
