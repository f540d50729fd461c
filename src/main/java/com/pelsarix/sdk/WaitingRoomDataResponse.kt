package com.pelsarix.sdk

import p8.JsonName

/**
 * Each field may be null, and none of them is required here.
 */
internal data class WaitingRoomDataResponse(
    @field:JsonName("title") val title: String?,
    @field:JsonName("message") val message: String?,
    @field:JsonName("position") val position: Int?
)
