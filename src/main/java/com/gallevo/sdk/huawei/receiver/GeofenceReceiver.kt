/*
 * Handles geofence broadcasts that carry ACTION_PROCESS_GEOFENCE and forwards them to
 * HmsGeofenceReceiver. The forwarded intent holds the success flag, the triggering location and a
 * transition type string. On failure it also holds the error status code and the error message.
 * Intents with any other action are ignored, and intents without geofence data end without a
 * broadcast.
 */
package com.gallevo.sdk.huawei.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.huawei.hms.location.GeofenceData
import com.huawei.hms.location.GeofenceErrorCodes
import com.gallevo.sdk.huawei.provider.HmsGeofenceProvider
import com.gallevo.sdk.receiver.HmsGeofenceReceiver

class GeofenceReceiver : BroadcastReceiver() {

    companion object {
        private const val ACTION_PROCESS_GEOFENCE = "com.gallevo.sdk.hms.ACTION_PROCESS_GEOFENCE"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (ACTION_PROCESS_GEOFENCE == intent?.action) {
            // Receive broadcast when the geofence triggers an event.
            val data = GeofenceData.getDataFromIntent(intent) ?: return

            val localIntent = Intent(context, HmsGeofenceReceiver::class.java)
            localIntent.putExtra("isSuccess", data.isSuccess)
            // The cast to a nullable Parcelable picks that overload of putExtra and lets a missing
            // location pass through as null.
            localIntent.putExtra("convertingLocation", data.convertingLocation as Parcelable?)
            localIntent.putExtra(
                "breachType",
                HmsGeofenceProvider.toTransitionType(
                    when(data.conversion) {
                        // Conversion codes 1, 2 and 4 map to ENTRY, EXIT and DWELL. Any other
                        // value passes null to toTransitionType.
                        1 -> HmsGeofenceProvider.GeofenceConversion.ENTRY
                        2 -> HmsGeofenceProvider.GeofenceConversion.EXIT
                        4 -> HmsGeofenceProvider.GeofenceConversion.DWELL
                        else -> null
                    }
                ).toString()
            )

            // The error extras are added only for unsuccessful data, so on success both keys are
            // absent from the forwarded intent.
            if (data.isSuccess.not()) {

                //Get error type code
                val statusCode: String? = GeofenceErrorCodes.getStatusCodeString(data.errorCode)

                //Get error information from the error type code
                val describeContents: String? = GeofenceErrorCodes.getErrorMessage(data.errorCode)

                localIntent.putExtra("geofenceStatusCode", statusCode)
                // This key holds the error message text, while geofenceStatusCode holds the status
                // code string.
                localIntent.putExtra("geofenceErrorCode", describeContents)
            }
            context!!.sendBroadcast(localIntent)
        }
    }
}
