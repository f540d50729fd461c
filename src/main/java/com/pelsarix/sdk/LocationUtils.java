/*
 * Location environment checks. isDeviceOnlyModeEnabled is true only when the GPS provider is
 * enabled and the network provider is not, and false for a null manager.
 * isGooglePlayServicesAvailable compares the Play services status code with zero.
 */
package com.pelsarix.sdk;

import com.google.android.gms.common.GoogleApiAvailability;

import android.content.Context;
import android.location.LocationManager;

final class LocationUtils {
	private LocationUtils() {
		throw new AssertionError();
	}

	public static boolean isDeviceOnlyModeEnabled(LocationManager manager) {
		return manager != null
				&& manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public static boolean isGooglePlayServicesAvailable(Context context) {
		// A result code of 0 means the services are available
		return GoogleApiAvailability.getInstance()
				.isGooglePlayServicesAvailable(context) == 0;
	}
}
