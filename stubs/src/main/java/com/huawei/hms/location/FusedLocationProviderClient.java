package com.huawei.hms.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Huawei Mobile Services' fused location client (HMS is not served here): location
 * updates come from the device's own LocationManager (GPS for high accuracy, else the network
 * provider), each fix handed to the callback on the given looper.
 */
public class FusedLocationProviderClient {
    private static final Map<LocationCallback, LocationListener> LISTENERS = new HashMap<>();

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback,
                                             Looper looper) {
        String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        LocationListener listener = location ->
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        try {
            // Only the interval reaches LocationManager: fastestInterval is ignored and a single
            // provider is used, where HMS fuses its sources and may deliver fixes as often as
            // fastestInterval allows.
            locationManager.requestLocationUpdates(provider, request.interval, 0f, listener, looper);
        } catch (RuntimeException e) {
            return new CompletedTask<>(null, e);
        }
        synchronized (LISTENERS) {
            LocationListener previous = LISTENERS.put(callback, listener);
            if (previous != null) {
                locationManager.removeUpdates(previous);
            }
        }
        return new CompletedTask<>(null, null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.remove(callback);
        }
        if (listener == null) {
            return new CompletedTask<>(null, new IllegalArgumentException("callback not registered"));
        }
        locationManager.removeUpdates(listener);
        return new CompletedTask<>(null, null);
    }
}
