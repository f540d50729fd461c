package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName as c_2

/**
 * Fixed type tag that does not depend on the fields. Label, url and buttonTitle may each be null.
 */
data class ChatMessageDataLink(
    @c_2("label") val label: String?,
    @c_2("url") val url: String?,
    @c_2("buttonTitle") val buttonTitle: String?,
) : ChatMessageData {
    override fun type(): String {
        return "link"
    }
}
