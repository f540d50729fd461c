package com.gallevo.sdk.manager.dataprovider;

import android.location.Location;

/** Receives each location of a running location update. */
public interface LocationHandler {
    void processLocation(Location location);
}
