/*
 * Fetches one device location through a suspend call, using either the fused provider with a
 * settings check or the platform LocationManager on GPS. findLocation switches to the main
 * dispatcher, suspends a cancellable coroutine and registers a listener or callback that holds the
 * continuation weakly. The first location removes the registration and resumes the caller, while
 * provider errors or a failed settings check resume it with a LocationException. Cancelling the
 * coroutine removes the registration, and errors during that removal are only reported to Tracker.
 * Two properties report permission and GPS provider state.
 */
package com.pelsarix.sdk

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationProvider
import android.os.Bundle

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationSettingsRequest

import java.lang.ref.WeakReference

import androidx.core.content.ContextCompat
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class LocationRepository(private val context: Context) {

    private val fusedClient = LocationServices.getFusedLocationProviderClient(context)
    private val legacyClient = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val settings = LocationServices.getSettingsClient(context)

    @SuppressLint("MissingPermission")
    private fun useFusedClient(
        continuation: CancellableContinuation<Location>,
        callback: LocationCallback
    ) {
        // The same request is passed to the settings check and to the update call, so the device
        // settings are checked against high accuracy with a 10 s interval and a 5 s fastest
        // interval.
        val request = LocationRequest().apply {
            setInterval(10 * 1000L)
            setFastestInterval(5 * 1000L)
            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        }
        val req = LocationSettingsRequest.Builder().addLocationRequest(request).build()
        // Updates are requested from the success listener, so they start only when the settings
        // check passes.
        settings.checkLocationSettings(req).addOnSuccessListener {
            fusedClient.requestLocationUpdates(
                request,
                callback,
                context.mainLooper
            )
        }.addOnFailureListener { e ->
            if (continuation.isActive) {
                // ResolvableApiException is a subclass of ApiException, so it must be matched
                // first or it would fall into the ApiException branch. The isActive guard skips a
                // continuation that is already completed or cancelled, because resuming it twice
                // throws IllegalStateException.
                val locationException = when (e) {
                    is ResolvableApiException -> {
                        LocationException(
                            "Could not find a location, because GPS/Position is not available",
                            e
                        )
                    }

                    is ApiException -> {
                        LocationException(
                            "Could not find a location, because data is not available",
                            e
                        )
                    }

                    else -> LocationException("Could not find a location, internal reasons", e)
                }
                continuation.resumeWithException(locationException)
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun useLegacyClient(legacyLocationListener: LocationListener) {
        // Uses only the GPS provider, with a minimum of 5000 ms and 50 m between updates,
        // delivered on the main looper. There is no settings check on this path, so an unavailable
        // provider is reported through the listener's callbacks.
        legacyClient.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            5_000L,
            50F,
            legacyLocationListener,
            context.mainLooper
        )
    }

    /**
     * Runs on Dispatchers.Main so that registration and cancellation happen on the same thread as
     * the main looper that delivers updates. The legacy path is taken when
     * isGooglePlayServicesAvailable returns false or isDeviceOnlyModeEnabled returns true;
     * otherwise the fused path is used.
     */
    suspend fun findLocation(): Location = withContext(Dispatchers.Main) {
        if (LocationUtils.isGooglePlayServicesAvailable(context).not() || LocationUtils.isDeviceOnlyModeEnabled(
                legacyClient
            )
        ) {
            Tracker.event(TrackEvent.SDK_LOCATION_FETCH_NEEDED)
                .putParam("locationClient", "legacy").track()
            // suspends until the listener resumes the continuation or the call is cancelled
            return@withContext suspendCancellableCoroutine<Location> { cont ->
                val legacyLocationListener = CancellableLocationListener(cont)
                // The handler is registered before updates are requested. Any Throwable from
                // removeUpdates is caught and tracked with onCancellation set to true, so it does
                // not escape the cancellation handler.
                cont.invokeOnCancellation {
                    try {
                        legacyClient.removeUpdates(legacyLocationListener)
                    } catch (t: Throwable) {
                        Tracker.event(TrackEvent.SDK_LOCATION_FETCH_ERROR)
                            .putParam("onCancellation", true).putParam("locationClient", "legacy")
                            .withThrowable(t)
                            .track()
                    }
                }
                useLegacyClient(legacyLocationListener)
            }
        } else { // fused
            Tracker.event(TrackEvent.SDK_LOCATION_FETCH_NEEDED).putParam("locationClient", "fused")
                .track()
            // suspends until the callback resumes the continuation or the call is cancelled
            return@withContext suspendCancellableCoroutine<Location> { cont ->
                val callback = CancellableLocationCallback(cont)
                // Same cancellation handling as the legacy branch, but it removes the fused
                // callback and tags the event with the fused client.
                cont.invokeOnCancellation {
                    try {
                        fusedClient.removeLocationUpdates(callback)
                    } catch (t: Throwable) {
                        Tracker.event(TrackEvent.SDK_LOCATION_FETCH_ERROR)
                            .putParam("onCancellation", true).putParam("locationClient", "fused")
                            .withThrowable(t).track()
                    }
                }
                useFusedClient(cont, callback)
            }
        }
    }

    /**
     * True only when both fine and coarse location are granted; if either one is missing, the
     * result is false.
     */
    val hasLocationPermissions: Boolean
        get() {
            return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * Checks only the GPS provider, so a device with just the network provider enabled reports
     * false.
     */
    val isLocationEnabled: Boolean
        get() {
            return legacyClient.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }

    /**
     * An inner class so that it can reach legacyClient. It holds the continuation weakly, so once
     * that reference is cleared, every callback does nothing and does not remove the updates.
     */
    inner class CancellableLocationListener(
        continuation: CancellableContinuation<Location>
    ) : LocationListener {

        private val continuationReference = WeakReference(continuation)

        /**
         * Removes updates before resuming, so only the first fix is delivered to the caller.
         */
        override fun onLocationChanged(location: Location) {
            continuationReference.get()?.let { cont ->
                legacyClient.removeUpdates(this)
                if (cont.isActive) {
                    cont.resume(location)
                }
            }
        }

        override fun onProviderDisabled(provider: String) {
            stopWithProviderError(provider)
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            // Any status other than AVAILABLE, such as OUT_OF_SERVICE or TEMPORARILY_UNAVAILABLE,
            // ends the request with an error, just as a disabled provider does.
            if (status != LocationProvider.AVAILABLE) {
                stopWithProviderError(provider)
            }
        }

        private fun stopWithProviderError(provider: String) {
            continuationReference.get()?.let { cont ->
                legacyClient.removeUpdates(this)
                if (cont.isActive) {
                    // The cause message names the provider, for example "Provider disabled: gps",
                    // even when the failure came from a status change.
                    cont.resumeWithException(
                        LocationException(
                            "Could not find a location, because GPS/Position is not available",
                            Exception("Provider disabled: $provider")
                        )
                    )
                }
            }
        }
    }

    inner class CancellableLocationCallback(
        continuation: CancellableContinuation<Location>
    ) : LocationCallback() {

        private val continuationReference = WeakReference(continuation)

        override fun onLocationResult(locationResult: LocationResult) {
            // As with the legacy listener, the first result removes the callback and then resumes
            // the caller with the result's last location.
            super.onLocationResult(locationResult)
            continuationReference.get()?.let { cont ->
                fusedClient.removeLocationUpdates(this)
                if (cont.isActive) {
                    cont.resume(locationResult.lastLocation!!)
                }
            }
        }
    }
}
