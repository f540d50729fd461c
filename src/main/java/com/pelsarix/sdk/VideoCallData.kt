/*
 * Gson model of a video call's active flag and session name.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

data class VideoCallData(
    @SerializedName("isActive") val isActive: Boolean,
    @SerializedName("sessionName") val sessionName: String
)
