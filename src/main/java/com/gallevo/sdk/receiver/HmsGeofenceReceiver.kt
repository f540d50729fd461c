/*
 * Handles geofence breach broadcasts through the same process and MainThreadTask path as the
 * activity receiver. processIntent needs extras and an active session manager. On an error result
 * it resets the last geofence time to -1 and stops. Otherwise it records the breach with its
 * parsed transition type and location, and then records an EXIT breach. Unless the intent is
 * already handled, it also raises a MAYBE_IN_DRIVE event and saves a sufficiently accurate breach
 * location.
 */
package com.gallevo.sdk.receiver

import android.content.Context
import android.content.Intent
import android.location.Location
import com.gallevo.sdk.data.GPS
import com.gallevo.sdk.core.BackgroundExecutor
import com.gallevo.sdk.core.DetectionEvent
import com.gallevo.sdk.core.DriveSessionManager
import com.gallevo.sdk.core.DriveState
import com.gallevo.sdk.core.DriveTrigger
import com.gallevo.sdk.core.MainThreadTask
import com.gallevo.sdk.core.PreferencesStore
import com.gallevo.sdk.manager.dataprovider.GeofenceTransitionType
import com.gallevo.sdk.services.ServiceController
import com.gallevo.sdk.utilities.LocationConverter
import com.gallevo.sdk.utilities.Logger
import com.gallevo.sdk.utilities.TimeUtils

class HmsGeofenceReceiver : BaseReceiver() {

  override fun handleIntent(context: Context, intent: Intent?, isHandled: Boolean) {
    processIntent(context, intent, isHandled)
  }

  override fun process(context: Context, intent: Intent?) {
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

    fun dispatch(context: Context, intent: Intent?, isHandled: Boolean) {
      processIntent(context, intent, isHandled)
    }

    private fun processIntent(context: Context, intent: Intent?, isHandled: Boolean) {
      if (intent == null || intent.extras == null) {
        return
      }

      val sessionManager = DriveSessionManager.getOrCreate(context)
      // While the session manager is inactive, breaches are dropped without being recorded.
      if (sessionManager == null || !sessionManager.isActive) {
        return
      }

      val isSuccess: Boolean = intent.getBooleanExtra("isSuccess", false)
      if (!isSuccess) {
        Logger.log(
          "HmsGeofenceReceiver",
          "handleIntent",
          "HMS Geofence error %s: %s",
          intent.getStringExtra("geofenceStatusCode"),
          intent.getStringExtra("geofenceErrorCode")
        )
        val store = PreferencesStore.getInstance(context)
        // A failed geofence result stores -1 as the last geofence time before returning.
        store.setLastGeofenceTime(-1L)
        return
      }

      val breachType: GeofenceTransitionType
      // A missing or null extra falls back to EXIT, while a name not in GeofenceTransitionType
      // makes valueOf throw IllegalArgumentException.
      if (intent.hasExtra("breachType") && intent.getStringExtra("breachType") != null) {
        breachType =
          GeofenceTransitionType.valueOf(intent.getStringExtra("breachType")!!)
      } else {
        breachType = GeofenceTransitionType.EXIT
      }

      val location: Location? = intent.getParcelableExtra<Location>("convertingLocation")
      val geofenceManager = sessionManager.getGeofenceManager()
      var gps: GPS? = null
      if (location != null) {
        gps = LocationConverter.toGps(location)
        // The converted fix is rebuilt so it carries the time this receiver handled it.
        gps = GPS.Builder(gps)
          .setReceivedAtTimestamp(TimeUtils.getTimestamp())
          .build()
        Logger.log(
          "HmsGeofenceReceiver",
          "handleIntent",
          "HMS Geofence breach at lat: %f, long: %f with speed: %f, hz acc: %d, transition type: %s",
          gps.latitude,
          gps.longitude,
          gps.rawSpeed,
          gps.horizontalAccuracy,
          breachType
        )
        // This records the breach with its actual transition type, which is separate from the EXIT
        // breach recorded with true further down.
        geofenceManager.recordBreach(context, gps, breachType)
      } else {
        Logger.log(
          "HmsGeofenceReceiver",
          "handleIntent",
          "HMS geofence breach location is null with transition type: %s",
          breachType
        )
      }

      // Handled intents still record the EXIT breach, but they raise no drive event and save no
      // location.
      if (isHandled) {
        geofenceManager.recordBreach(
          context,
          GeofenceTransitionType.EXIT,
          true
        )
        return
      }

      Logger.log(
        "HmsGeofenceReceiver",
        "handleIntent",
        "Detected potential auto trip by HMS geofence breach"
      )
      reportGeofenceBreach(context)
      // The EXIT breach is recorded after the drive event has been reported.
      geofenceManager.recordBreach(
        context,
        GeofenceTransitionType.EXIT,
        true
      )
      // Only breach locations with good horizontal accuracy are saved.
      if (gps == null || gps.horizontalAccuracy > 65) {
        return
      }
      Logger.log("HmsGeofenceReceiver", "handleIntent", "Saving geofence breach location")
      geofenceManager.saveLocation(context, gps)
    }

    private fun reportGeofenceBreach(context: Context) {
      val sessionManager = DriveSessionManager.getOrCreate(context)
      if (sessionManager != null) {
        // The event carries only the GeofenceBreach trigger and no activities.
        val event = DetectionEvent(DriveTrigger.GeofenceBreach)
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
    }
  }
}
