package com.gallevo.sdk.utilities;

import android.os.Build;

/** Device checks the SDK's services ask before they act. */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    /**
     * Whether a possible drive runs with its own foreground notification. From Android 8 a service
     * started from the background must go to the foreground, so TripService does so for a maybe in
     * drive start and before it stops.
     */
    public static boolean isMaybeInDriveEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
