/*
 * Gson model of waiting-room fields; any of them may be absent and so null.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

data class WaitingRoomDataResponse(
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("message") val message: String?,
    @field:SerializedName("position") val position: Int?
)
