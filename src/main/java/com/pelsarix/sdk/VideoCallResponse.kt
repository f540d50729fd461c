package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName as c_2

/**
 * Outer wrapper. The call state is read as data.videoCall.
 */
data class VideoCallResponse(@c_2("data") val data: VideoCallResponseData)
