/*
 * Starts and stops HMS activity identification updates, which arrive as broadcasts to
 * ActivityReceiver through a PendingIntent. Start and stop build that PendingIntent from the same
 * request code and receiver intent, so the delete call matches the registration made by start. The
 * outcome of each HMS task reaches the caller's GallevoOperationCallback through a listener that
 * posts to the main handler.
 */
package com.gallevo.sdk.huawei.provider

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.huawei.hms.location.ActivityIdentification
import com.gallevo.sdk.GallevoOperationCallback
import com.gallevo.sdk.huawei.MainHandlerProvider
import com.gallevo.sdk.huawei.receiver.ActivityReceiver
import com.gallevo.sdk.manager.dataprovider.HmsActivityService

internal class HmsActivityProvider : HmsActivityService {

    override fun startActivityUpdates(
        context: Context,
        requestIntervalSecs: Int,
        gallevoOperationCallback: GallevoOperationCallback
    ) {
        val handler = MainHandlerProvider.mainHandler()
        val locationService = ActivityIdentification.getService(context)

        // Seconds become milliseconds as a Long, so 30 gives 30000L; the L keeps large intervals
        // from overflowing Int.
        locationService
            .createActivityIdentificationUpdates(
                requestIntervalSecs * 1000L,
                getPendingIntent(context)
            )
            .addOnCompleteListener(StartCompletionListener(handler, gallevoOperationCallback))
    }

    override fun stopActivityUpdates(
        context: Context,
        gallevoOperationCallback: GallevoOperationCallback
    ) {
        doStopActivityUpdates(context, gallevoOperationCallback)
    }

    /**
     * Teardown removes updates in exactly the same way as stop.
     */
    override fun teardownActivityUpdates(
        context: Context,
        gallevoOperationCallback: GallevoOperationCallback
    ) {
        doStopActivityUpdates(context, gallevoOperationCallback)
    }

    /**
     * FLAG_NO_CREATE returns null when no matching PendingIntent exists, so this only checks
     * whether updates are registered and never creates one.
     */
    override fun getPendingIntentIfExists(context: Context): PendingIntent? {
        return PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            Intent(context, ActivityReceiver::class.java), PendingIntent.FLAG_NO_CREATE
        )
    }

    private fun doStopActivityUpdates(
        context: Context,
        gallevoOperationCallback: GallevoOperationCallback
    ) {
        val handler = MainHandlerProvider.mainHandler()
        val locationService = ActivityIdentification.getService(context)

        locationService
            .deleteActivityIdentificationUpdates(getPendingIntent(context))
            .addOnCompleteListener(StopCompletionListener(handler, gallevoOperationCallback))
    }

    private fun getPendingIntent(context: Context): PendingIntent {

        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent instead of making a second
        // one.
        return PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            Intent(context, ActivityReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    companion object {
        private const val REQUEST_CODE: Int = 1
    }
}
