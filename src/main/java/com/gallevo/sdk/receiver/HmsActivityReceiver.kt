/*
 * Handles activity-recognition broadcasts. process starts the service controller with code 4 and
 * posts a MainThreadTask whose run calls dispatch, which leads to processIntent. processIntent
 * reads the activity and its elapsed time from the extras and stamps both times on the activity.
 * When detection is enabled and the intent is not already handled, it runs ActivityDetector and
 * may report a MAYBE_IN_DRIVE event. Every intent that passes the guard then ends with
 * persistActivity and RecognizedActivityTracker.record.
 */
package com.gallevo.sdk.receiver

import android.content.Context
import android.content.Intent
import com.gallevo.sdk.data.RecognizedActivity
import com.gallevo.sdk.core.ActivityDetector
import com.gallevo.sdk.core.BackgroundExecutor
import com.gallevo.sdk.core.DetectionEvent
import com.gallevo.sdk.core.DriveSessionManager
import com.gallevo.sdk.core.DriveState
import com.gallevo.sdk.core.MainThreadTask
import com.gallevo.sdk.core.PreferencesStore
import com.gallevo.sdk.services.ServiceController
import com.gallevo.sdk.utilities.Logger
import com.gallevo.sdk.utilities.PowerUtils
import com.gallevo.sdk.utilities.TimeUtils

class HmsActivityReceiver : BaseReceiver() {

  override fun handleIntent(context: Context?, intent: Intent?, isHandled: Boolean) {
    processIntent(context, intent, isHandled)
  }

  override fun process(context: Context?, intent: Intent?) {
    ServiceController.start(context, 4)
    BackgroundExecutor.postInternalMessage(
      context,
      object : MainThreadTask() {
        override fun run() {
          dispatch(context, intent, isHandled(context))
        }

        // If there is no session manager or no session, ServiceController.verify is asked to bring
        // the service back.
        override fun ensureRunning() {
          val sessionManager = DriveSessionManager.getOrCreate(context)
          if (sessionManager == null || sessionManager.getSession() == null) {
            ServiceController.verify(context)
          }
        }
      }
    )
  }

  companion object {

    fun dispatch(context: Context?, intent: Intent?, isHandled: Boolean) {
      processIntent(context, intent, isHandled)
    }

    private fun processIntent(context: Context?, intent: Intent?, isHandled: Boolean) {
      val sessionManager = DriveSessionManager.getOrCreate(context)
      // Any missing input ends the call with no side effects, but if the extras lack
      // "recognizedActivity" the !! below throws a NullPointerException.
      if (context == null || sessionManager == null || intent == null || intent.extras == null) {
        return
      }

      val activity: RecognizedActivity = intent.extras!!.getParcelable("recognizedActivity")!!
      val elapsedTimeMillis = intent.extras!!.getLong("elapsedTimeMillis")
      // timestamp is when the broadcast is handled, while generatedAtTimestamp is the elapsed-time
      // extra converted by TimeUtils.elapsedToTimestamp.
      activity.timestamp = TimeUtils.getTimestamp()
      activity.generatedAtTimestamp = TimeUtils.elapsedToTimestamp(elapsedTimeMillis)
      TimeUtils.sync()
      val store = PreferencesStore.getInstance(context)
      // This is read before persistActivity stores the new activity, so detection compares against
      // the one saved by an earlier broadcast.
      val prevActivity = store.getLastActivity()
      if (!RecognizedActivityTracker.isDetectionEnabled(store)) {
        persistActivity(context, activity)
        RecognizedActivityTracker.record(context, activity)
        return
      }

      // A handled intent skips detection but still falls through to persist and record below.
      if (!isHandled) {
        val result = ActivityDetector.detect(context, activity, prevActivity)
        if (result.isPotentialTrip) {
          Logger.log(
            "HmsActivityReceiver",
            "handleIntent",
            "Detected potential auto trip by HMS activity using %s",
            result.activityType
          )
          val trigger = ActivityDetector.toTrigger(result.activityType)
          reportDetection(context, DetectionEvent(trigger, prevActivity, activity, result.activityType))

          // A trip is started directly only when the device is idle; otherwise only the drive
          // event from reportDetection is raised.
          if (PowerUtils.isDeviceIdle(context)) {
            RecognizedActivityTracker.startTrip(context, activity)
          }
        }
      }

      persistActivity(context, activity)
      RecognizedActivityTracker.record(context, activity)
    }

    // Activities with full tilting confidence are not stored.
    private fun persistActivity(context: Context, activity: RecognizedActivity) {
      if (activity.getTiltingConfidence() == 100) return
      val store = PreferencesStore.getInstance(context)
      store.saveActivity(activity)
    }

    private fun reportDetection(context: Context, event: DetectionEvent) {
      val sessionManager = DriveSessionManager.getOrCreate(context)
      if (sessionManager != null) {
        sessionManager.onDriveEvent(
          4,
          DriveState.MAYBE_IN_DRIVE,
          null,
          event
        )
        // The identical event is sent a second time only when the first call left no session.
        if (sessionManager.getSession() == null) {
          sessionManager.onDriveEvent(
            4,
            DriveState.MAYBE_IN_DRIVE,
            null,
            event
          )
        }
      }
      // The session timestamp moves to the activity's generation time; with no session this does
      // nothing.
      sessionManager?.getSession()?.updateTimestamp(event.activity.generatedAtTimestamp)
    }
  }
}
