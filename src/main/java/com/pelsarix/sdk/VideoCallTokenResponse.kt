/*
 * Gson model of a video-call token reply: a data object holding the token and its expiry date.
 */
package com.pelsarix.sdk

import java.util.Date

import com.google.gson.annotations.SerializedName

data class VideoCallTokenResponse(
    @field:SerializedName("data")
    val data: VideoCallTokenData
) {
    data class VideoCallTokenData(
        @field:SerializedName("token")
        val token: String,
        @field:SerializedName("expiresAt")
        val expiresAt: Date
    )
}
