package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are non-nullable. It is reached through VideoCallResponseData.videoCall.
 */
data class VideoCallData(
    @c_2("isActive") val isActive: Boolean,
    @c_2("sessionName") val sessionName: String
)
