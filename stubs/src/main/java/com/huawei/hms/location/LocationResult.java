package com.huawei.hms.location;

import android.location.Location;

import java.util.List;

/** Stand-in for Huawei Mobile Services' location result: the locations of one update. */
public class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
