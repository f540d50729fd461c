/*
 * Adds and removes an HMS geofence whose transitions are broadcast to GeofenceReceiver, and
 * fetches the last known location. addGeofence and deleteGeofence store the caller's callback and
 * the main handler in fields, then register this object as the task listener. onComplete turns the
 * task outcome into a GallevoOperationResult and posts it to that handler. The create call, the
 * delete call and the existence check all build their PendingIntent from the same request code and
 * action, which lets the delete and the check find the intent that addGeofence created. The
 * companion maps GeofenceConversion values back to GeofenceTransitionType.
 */
package com.gallevo.sdk.huawei.provider

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log

import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.Task
import com.huawei.hms.location.Geofence
import com.huawei.hms.location.GeofenceRequest
import com.huawei.hms.location.GeofenceService
import com.huawei.hms.location.LocationServices
import com.gallevo.sdk.GallevoOperationCallback
import com.gallevo.sdk.GallevoOperationResult
import com.gallevo.sdk.data.GPS
import com.gallevo.sdk.huawei.MainHandlerProvider
import com.gallevo.sdk.huawei.receiver.GeofenceReceiver
import com.gallevo.sdk.manager.dataprovider.GeofenceTransitionType
import com.gallevo.sdk.manager.dataprovider.HmsGeofenceService
import com.gallevo.sdk.manager.dataprovider.LocationUpdateCallback

internal class HmsGeofenceProvider : OnCompleteListener<Void>, HmsGeofenceService {
    override fun deleteGeofence(context: Context, gallevoOperationCallback: GallevoOperationCallback) {
        this.gallevoOperationCallback = gallevoOperationCallback
        handler = MainHandlerProvider.mainHandler()
        GeofenceService(context).deleteGeofenceList(getPendingIntent(context)).addOnCompleteListener(this)
    }

    override fun withLastKnownGps(context: Context, locationUpdateCallback: LocationUpdateCallback) {
        // The location result goes through its own LocationCompletionListener, so this call never
        // touches the stored callback fields.
        val handler = MainHandlerProvider.mainHandler()
        LocationServices.getFusedLocationProviderClient(context)
            .lastLocation.addOnCompleteListener(LocationCompletionListener(handler, locationUpdateCallback))
    }

    override fun addGeofence(
        context: Context,
        gps: GPS,
        radius: Int,
        transitionType: GeofenceTransitionType,
        gallevoOperationCallback: GallevoOperationCallback
    ) {
        val geofence = getGeofence(
            latitude = gps.latitude,
            longitude = gps.longitude,
            radius = radius,
            transitionType = transitionType
        )
        // The initial conversion uses the same transition as the geofence itself, so ENTRY passes
        // 1 to both setConversions and setInitConversions.
        val geofenceRequest = GeofenceRequest.Builder()
            .createGeofenceList(
                listOf(geofence)
            )
            .setInitConversions(getInitialBreachTrigger(transitionType))
            .build()
        // The fields are set before the task starts, so onComplete always finds them. They hold
        // one pending operation per instance, because a later call replaces them.
        this.gallevoOperationCallback = gallevoOperationCallback
        handler = MainHandlerProvider.mainHandler()
        GeofenceService(context)
            .createGeofenceList(geofenceRequest, getPendingIntent(context))
            .addOnCompleteListener(this)
    }

    override fun getPendingIntentIfExists(context: Context): PendingIntent? {
        return PendingIntent.getBroadcast(
            context,
            PENDING_INTENT_REQUEST_CODE,
            Intent(context, GeofenceReceiver::class.java).setAction("com.gallevo.sdk.hms.ACTION_PROCESS_GEOFENCE"),
            PendingIntent.FLAG_NO_CREATE
        )
    }

    /**
     * The result is built on the thread that delivers the task, and only the callback call is
     * posted. A failure carries a null first argument and the stack trace of the task's exception.
     */
    override fun onComplete(task: Task<Void>) {
        val result = if (task.isSuccessful) {
            GallevoOperationResult.createSuccess()
        } else {
            GallevoOperationResult.createError(null, Log.getStackTraceString(task.exception))
        }
        handler.post(
            Runnable {
                gallevoOperationCallback.onCompletion(result)
            }
        )
    }

    private lateinit  var gallevoOperationCallback: GallevoOperationCallback
    private lateinit var handler: Handler

    /**
     * Maps the transition to the raw int that setInitConversions takes.
     */
    private fun getInitialBreachTrigger(transitionType: GeofenceTransitionType): Int {
        return when (transitionType) {
            GeofenceTransitionType.ENTRY -> GeofenceConversion.ENTRY.value
            GeofenceTransitionType.EXIT -> GeofenceConversion.EXIT.value
            GeofenceTransitionType.DWELL -> GeofenceConversion.DWELL.value
        }
    }

    private fun getGeofence(
        latitude: Double,
        longitude: Double,
        radius: Int,
        transitionType: GeofenceTransitionType
    ): Geofence {

        // The when over the enum is exhaustive, so adding a GeofenceTransitionType value forces
        // this mapping and the others to be updated.
        val conversion: GeofenceConversion = when (transitionType) {
            GeofenceTransitionType.EXIT -> GeofenceConversion.EXIT
            GeofenceTransitionType.DWELL -> GeofenceConversion.DWELL
            GeofenceTransitionType.ENTRY -> GeofenceConversion.ENTRY
        }

        // -1 keeps the geofence valid with no expiry
        return Geofence.Builder()
            .setRoundArea(latitude, longitude, radius)
            .setConversions(conversion.value)
            .setUniqueId(ZD_HMS_GEOFENCE_ID)
            .setValidContinueTime(-1L)
            .build()
    }

    private fun getPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, GeofenceReceiver::class.java)
        // The action must equal the one in getPendingIntentIfExists, because PendingIntent
        // matching compares the action. With a different string, that lookup would return null.
        intent.action = "com.gallevo.sdk.hms.ACTION_PROCESS_GEOFENCE"

        return PendingIntent.getBroadcast(
            context,
            PENDING_INTENT_REQUEST_CODE,
            intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    internal enum class GeofenceConversion(val value: Int) {
        EXIT(2),
        ENTRY(1),
        DWELL(4);

        companion object
    }

    internal companion object {
        /**
         * Every geofence built here shares this one id.
         */
        private const val ZD_HMS_GEOFENCE_ID = "com.gallevo.sdk.hms.geofence"

        private const val PENDING_INTENT_REQUEST_CODE = 101

        /**
         * Reverses the enum mapping; a null conversion gives null.
         */
        fun toTransitionType(conversion: GeofenceConversion?): GeofenceTransitionType? {
            if (conversion != null) {
                return when (conversion) {
                    GeofenceConversion.ENTRY -> GeofenceTransitionType.ENTRY
                    GeofenceConversion.EXIT -> GeofenceTransitionType.EXIT
                    GeofenceConversion.DWELL -> GeofenceTransitionType.DWELL
                }
            } else {
                return null
            }


        }
        /**
         * Java callers can reach this as a static method, and it only delegates to
         * toTransitionType.
         */
        @JvmStatic
        fun toGeofenceTransitionType(conversion: GeofenceConversion?): GeofenceTransitionType? {
            return toTransitionType(conversion)
        }
    }
}
