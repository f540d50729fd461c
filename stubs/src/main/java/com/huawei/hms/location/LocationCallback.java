package com.huawei.hms.location;

/** Stand-in for Huawei Mobile Services' location callback: receives location results. */
public class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
