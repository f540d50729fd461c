/*
 * Runs a reverse-geocoding lookup on the IO dispatcher and asks the platform Geocoder for at most
 * one match for the location. When no geocoder is present, the lookup finds nothing, or it throws
 * an IOException, the response is built from the latitude and longitude strings alone. An
 * IOException is also tracked as a geocoder-error event before falling back.
 */
package com.pelsarix.sdk

import android.content.Context
import android.location.Geocoder
import android.location.Location
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.Locale

/**
 * Reverse-geocodes a location into the address sent with a new encounter. Without a geocoder
 * answer the address holds only the coordinates.
 */
internal class AddressRepository(private val context: Context) {

    /**
     * The getFromLocation overload with a result count used here is deprecated on newer platform
     * levels, hence the suppression.
     */
    @Suppress("DEPRECATION")
    suspend fun find(location: Location): AddressResponse = withContext(Dispatchers.IO) {
        val lat = location.latitude.toString()
        val lng = location.longitude.toString()
        val address = try {
            if (Geocoder.isPresent()) {
                Geocoder(context, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
            } else {
                null
            }
        } catch (e: IOException) {
            Tracker.event(TrackEvent.SDK_LOCATION_GEOCODER_ERROR).withThrowable(e).track()
            null
        }
        if (address == null) {
            AddressResponse.create(lat, lng)
        } else {
            // The first address line fills both the street-line slot and the formatted-address
            // slot of the response; it stays null when the address has no lines, where
            // maxAddressLineIndex is -1.
            val line = if (address.maxAddressLineIndex >= 0) address.getAddressLine(0) else null
            AddressResponse.create(
                address.subThoroughfare,
                address.thoroughfare,
                address.countryName,
                line,
                address.subLocality,
                address.locality,
                address.postalCode,
                address.adminArea,
                line,
                lat,
                lng
            )
        }
    }
}
