/*
 * Holds the optional caller name and message text for a video call dialog.
 */
package com.pelsarix.sdk

data class VideoCallDialogInfo(
    val callerName: String?,
    val message: String?
)
