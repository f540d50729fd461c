package com.gallevo.sdk.manager.dataprovider;

import android.location.Location;

/** Receives one location, or null when none could be had. */
public interface LocationUpdateCallback {
    void onLocationReceived(Location location);
}
