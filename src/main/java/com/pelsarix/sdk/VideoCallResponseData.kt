/*
 * Gson model that reads the videoCall object from the response's data field.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

data class VideoCallResponseData(@SerializedName("videoCall") val videoCall: VideoCallData)
