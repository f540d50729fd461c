/*
 * Notification id used by the video call service's foreground notification.
 */
package com.pelsarix.sdk

internal const val VIDEO_CALL_NOTIFICATION_ID = 1595
