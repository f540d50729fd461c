/*
 * Gson model of a video call action request: a type string plus a data object holding only a
 * reason.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

data class VideoCallActionsRequest(
    @SerializedName("type") val type: String,
    @SerializedName("data") val data: VideoCallActionsData
) {
    companion object {
        /**
         * Nests the reason inside VideoCallActionsData, so the JSON carries it under data.
         */
        @JvmStatic
        fun create(type: String, reason: String): VideoCallActionsRequest {
            return VideoCallActionsRequest(type, VideoCallActionsData(reason))
        }
    }

    data class VideoCallActionsData(@SerializedName("reason") val reason: String)

}
