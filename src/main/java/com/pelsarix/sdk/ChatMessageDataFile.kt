/*
 * File attachment payload of a chat message, mapped by Gson, reporting type file_message.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

data class ChatMessageDataFile(
    @SerializedName("fileUrl") val fileUrl: String,
    @SerializedName("name") val name: String?,
    @SerializedName("sizeBytes") val sizeBytes: String?,
    @SerializedName("mimeType") val mimeType: String?
) : ChatMessageData {
    override fun type() = "file_message"
}
