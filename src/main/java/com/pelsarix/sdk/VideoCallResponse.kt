package com.pelsarix.sdk

import p8.c_2

/**
 * Outer wrapper. The call state is read as data.videoCall.
 */
data class VideoCallResponse(@c_2("data") val data: VideoCallResponseData)
