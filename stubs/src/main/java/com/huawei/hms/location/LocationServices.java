package com.huawei.hms.location;

import android.content.Context;

/** Stand-in for Huawei Mobile Services' location entry point (HMS is not served here). */
public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
