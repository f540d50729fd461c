/*
 * Foreground service held during a video call. The companion's startService launches it with
 * startForegroundService. Each onStartCommand with a non-null intent then promotes it with a
 * "Video Call" notification under VIDEO_CALL_NOTIFICATION_ID. The service cannot be bound, and
 * stopService or destruction removes the notification.
 */
package com.pelsarix.sdk

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

class PagerVideoCallService : Service() {

    private fun setupForegroundService(intent: Intent?) {
        // A null intent skips the foreground promotion.
        intent?.let { startForeground(VIDEO_CALL_NOTIFICATION_ID, VideoCallNotificationBuilder(this).createNotification("Video Call")) }
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returning null means clients cannot bind to this service.
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // STOP_FOREGROUND_REMOVE also dismisses the call notification.
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        setupForegroundService(intent)
        // If the process is killed, the system does not recreate the service until it is started
        // again.
        return START_NOT_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    companion object {

        @JvmStatic
        fun startService(context: Context) {
            val intent = Intent(context, PagerVideoCallService::class.java)
            context.startForegroundService(intent)
        }

        @JvmStatic
        fun stopService(context: Context) {
            val intent = Intent(context, PagerVideoCallService::class.java)
            context.stopService(intent)
        }
    }
}
