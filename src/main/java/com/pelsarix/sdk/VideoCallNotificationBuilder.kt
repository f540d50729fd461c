package com.pelsarix.sdk

import androidx.core.app.NotificationCompat

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.pelsarix.sdk.themeengine.ThemeEngine

class VideoCallNotificationBuilder(val context: Context) {

    /**
     * The channel must exist before any notification is posted on CHANNEL_ID. Repeating this for
     * an existing channel does not reset the importance.
     */
    init {
        createNotificationChannel()
    }

    private fun createNotificationChannel() {
        val name = context.getString(R.string.pager_video_call_channel_name)
        val descriptionText = context.getString(R.string.pager_video_call_channel_description)
        // Low importance posts without sound. Once the channel exists, the app cannot raise its
        // importance.
        val importance = NotificationManager.IMPORTANCE_LOW
        val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
            description = descriptionText
            // Full notification content stays visible on the lock screen.
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    private fun endCallPendingIntent(): PendingIntent {
        val intent = Intent(context, PagerVideoCallActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
            action = END_CALL_ACTION
        }
        // This shares request code 0 with returnToCallPendingIntent. Only END_CALL_ACTION keeps
        // the two PendingIntents from matching.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    private fun returnToCallPendingIntent(): PendingIntent {
        val intent = Intent(context, PagerVideoCallActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
        }
        return PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Builds both PendingIntents fresh on each call.
     */
    fun createNotification(callerName: String): Notification {
        val returnToCallPendingIntent = returnToCallPendingIntent()
        val endCallIntent = endCallPendingIntent()

        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.pager_ic_videocall_video_on)
            .setContentTitle(callerName)
            .setContentText(context.getString(R.string.pager_video_call_ongoing_message))
            .setContentIntent(returnToCallPendingIntent)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .addAction(
                R.drawable.pager_ic_videocall_leave,
                context.getString(R.string.pager_video_call_end_call_action),
                endCallIntent
            )
            .setUsesChronometer(true)
            .setPriority(0)
            .setCategory("call")

        // The theme colour is applied only when the engine is enabled and primaryColor is
        // non-null. Otherwise the system default stays.
        if (ThemeEngine.get().enabled) {
            ThemeEngine.get().primaryColor?.let { color -> notification.setColor(color) }
        }

        return notification.build()
    }

    private companion object {
        /**
         * Changing this id creates a separate channel. The old channel keeps the user's settings.
         */
        const val CHANNEL_ID = "VideoCallChannel"
        const val END_CALL_ACTION = "VideoCallEndAction"
    }
}
