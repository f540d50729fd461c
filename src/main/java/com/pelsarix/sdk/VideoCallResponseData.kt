package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName as c_2

/**
 * Middle layer between VideoCallResponse and the VideoCallData fields.
 */
data class VideoCallResponseData(@c_2("videoCall") val videoCall: VideoCallData)
