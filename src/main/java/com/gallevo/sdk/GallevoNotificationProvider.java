package com.gallevo.sdk;

import android.content.Context;

/**
 * Implemented by the host app: gives the notifications TripService shows in the foreground. It is
 * created by class name, so the class needs a public constructor without arguments.
 */
public interface GallevoNotificationProvider {

    /** The notification shown while a drive may have started; null when there is none. */
    GallevoNotificationContainer getMaybeInDriveNotificationContainer(Context context);

    /** The notification shown during a drive; null when there is none. */
    GallevoNotificationContainer getInDriveNotificationContainer(Context context);
}
