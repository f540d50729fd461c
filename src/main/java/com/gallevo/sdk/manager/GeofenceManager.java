package com.gallevo.sdk.manager;

/** Holds the geofence transition of a breach. */
public final class GeofenceManager {
    private GeofenceManager() {
    }

    /** Geofence transition of a breach. Its constants are named nowhere in this code base. */
    public enum GeofenceTransition {
    }
}
