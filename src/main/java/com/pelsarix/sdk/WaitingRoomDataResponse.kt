package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Each field may be null, and none of them is required here.
 */
data class WaitingRoomDataResponse(
    @field:JsonName("title") val title: String?,
    @field:JsonName("message") val message: String?,
    @field:JsonName("position") val position: Int?
)
