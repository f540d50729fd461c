package com.pelsarix.sdk

import java.util.Date

import p8.JsonName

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
