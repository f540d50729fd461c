/*
 * Starts and stops HMS fused location updates and reports the outcome of each request or removal
 * through a GallevoOperationCallback posted on the main handler. startLocationUpdates stores a
 * LocationResultCallback that forwards each location to the LocationHandler, then registers a
 * high-accuracy request on the given looper. stop and teardown both unregister that same stored
 * callback. So a start call must come before either of them, because reading the unset lateinit
 * field throws.
 */
package com.gallevo.sdk.huawei.provider

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationServices
import com.gallevo.sdk.GallevoOperationCallback
import com.gallevo.sdk.huawei.MainHandlerProvider
import com.gallevo.sdk.manager.dataprovider.HmsLocationService
import com.gallevo.sdk.manager.dataprovider.LocationHandler

class HmsLocationProvider : HmsLocationService {

    /**
     * Only one instance is kept, so a second start call replaces it, and the earlier registration
     * can no longer be passed to removeLocationUpdates.
     */
    private lateinit var locationCallback: LocationCallback

    override fun startLocationUpdates(
        context: Context,
        locationRequestIntervalMillis: Long,
        looper: Looper,
        locationHandler: LocationHandler,
        gallevoOperationCallback: GallevoOperationCallback
    ) {

        // WARNING: Must be set, otherwise you can't call removeLocationUpdates()
        locationCallback = LocationResultCallback(locationHandler)

        requestLocationUpdates(
            newLocationRequest(locationRequestIntervalMillis),
            context,
            gallevoOperationCallback,
            looper
        )
    }

    override fun stopLocationUpdates(context: Context, gallevoOperationCallback: GallevoOperationCallback) {
        removeLocationUpdates(context, gallevoOperationCallback)
    }

    override fun teardownLocationUpdates(context: Context, gallevoOperationCallback: GallevoOperationCallback) {
        removeLocationUpdates(context, gallevoOperationCallback)
    }

    /**
     * Lint's permission check is suppressed here, so the location permission has to be granted
     * before startLocationUpdates runs.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates(
        locationRequest: LocationRequest,
        applicationContext: Context,
        callback: GallevoOperationCallback,
        looper: Looper
    ) {
        // Completion results go through the main handler, while the locations themselves arrive on
        // the looper passed to startLocationUpdates.
        val mainHandler = MainHandlerProvider.mainHandler()
        LocationServices
            .getFusedLocationProviderClient(applicationContext)
            .requestLocationUpdates(
                locationRequest,
                locationCallback,
                looper
            )
            .addOnCompleteListener(RequestLocationCompleteListener(mainHandler, callback))
    }

    private fun removeLocationUpdates(applicationContext: Context, callback: GallevoOperationCallback) {
        val mainHandler = MainHandlerProvider.mainHandler()
        LocationServices
            .getFusedLocationProviderClient(applicationContext)
            .removeLocationUpdates(locationCallback)
            .addOnCompleteListener(RemoveLocationCompleteListener(mainHandler, callback))
    }

    /**
     * The interval and the fastest interval get the same value, so 5000 gives updates requested
     * every 5 s and delivered no more often than every 5 s.
     */
    private fun newLocationRequest(locationRequestIntervalMillis: Long): LocationRequest {
        return LocationRequest()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(locationRequestIntervalMillis)
            .setFastestInterval(locationRequestIntervalMillis)
    }
}
