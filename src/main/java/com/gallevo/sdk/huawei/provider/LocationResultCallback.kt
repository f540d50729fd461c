/*
 * Receives location batches from HMS and hands each location, in batch order, to the
 * LocationHandler it was built with.
 */
package com.gallevo.sdk.huawei.provider

import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationResult
import com.gallevo.sdk.manager.dataprovider.LocationHandler

internal class LocationResultCallback(private val locationHandler: LocationHandler) : LocationCallback() {

    override fun onLocationResult(locationResult: LocationResult) {
        val locations = locationResult.locations
        // An empty batch sends nothing to the handler.
        if (locations.isNotEmpty()) {
            locations.forEach { location ->
                locationHandler.processLocation(location)
            }
        }
    }
}
