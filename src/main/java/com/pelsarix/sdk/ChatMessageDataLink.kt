/*
 * Gson-read link message payload with nullable label, URL and button title; its type() always
 * returns "link".
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

data class ChatMessageDataLink(
    @SerializedName("label") val label: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("buttonTitle") val buttonTitle: String?,
) : ChatMessageData {
    override fun type(): String {
        return "link"
    }
}
