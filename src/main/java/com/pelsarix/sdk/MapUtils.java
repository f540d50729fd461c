package com.pelsarix.sdk;

import android.net.Uri;

/**
 * Google Static Maps images of an address, signed with the Google key the backend hands out.
 */
final class MapUtils {

    private static final String STATIC_MAP_URL = "https://maps.googleapis.com/maps/api/staticmap";
    private static final String ZOOM = "15";
    private static final String SIZE = "640x320";

    private MapUtils() {
        throw new AssertionError();
    }

    /**
     * The map is centred on the address with a marker on it. The keys must be loaded first.
     */
    public static String staticMapURL(String address) {
        return Uri.parse(STATIC_MAP_URL).buildUpon()
                .appendQueryParameter("center", address)
                .appendQueryParameter("zoom", ZOOM)
                .appendQueryParameter("size", SIZE)
                .appendQueryParameter("markers", address)
                .appendQueryParameter("key", SDKProvider.googleKey())
                .build()
                .toString();
    }
}
