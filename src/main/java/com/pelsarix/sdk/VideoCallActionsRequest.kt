package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName as c_2

data class VideoCallActionsRequest(
    @c_2("type") val type: String,
    @c_2("data") val data: VideoCallActionsData
) {
    companion object {
        @JvmStatic
        fun create(type: String, reason: String): VideoCallActionsRequest {
            return VideoCallActionsRequest(type, VideoCallActionsData(reason))
        }
    }

    data class VideoCallActionsData(@c_2("reason") val reason: String)

}
