package com.pelsarix.sdk

import java.util.Date

import com.google.gson.annotations.SerializedName as JsonName

/**
 * The token and its expiry arrive nested under a "data" object.
 */
data class VideoCallTokenResponse(
    @field:JsonName("data")
    val data: VideoCallTokenData
) {
    data class VideoCallTokenData(
        @field:JsonName("token")
        val token: String,
        @field:JsonName("expiresAt")
        val expiresAt: Date
    )
}
