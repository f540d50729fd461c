/*
 * Holds the optional message of a pending chat state, serialized under the key "message".
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

internal class PendingChatStateDataBody(
    @SerializedName("message") val message: String?,
) : SDKStateDataBody
