package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

/**
 * Data of the error state: the backend's code and message, each null when missing.
 */
internal class ErrorStateDataBody(
    @SerializedName("code") val code: String?,
    @SerializedName("message") val message: String?,
) : SDKStateDataBody
