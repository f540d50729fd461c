/*
 * Gson-mapped file payload in which the imageUrl property reads the JSON "fileUrl" field and the
 * size arrives as a string.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

data class FileDataBody(
    @SerializedName("fileUrl") val imageUrl: String,
    @SerializedName("name") val fileName: String,
    @SerializedName("sizeBytes") val sizeBytes: String,
    @SerializedName("mimeType") val mimeType: String
) : DataBody
