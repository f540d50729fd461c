/*
 * Gson wrapper whose data field holds the video call response body.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

data class VideoCallResponse(@SerializedName("data") val data: VideoCallResponseData)
