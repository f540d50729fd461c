/*
 * Location updates through Huawei Mobile Services. Starting takes an interval, a Looper and the
 * LocationHandler that receives each location. Stopping and tearing down take only a Context.
 * Every operation reports its result to a GallevoOperationCallback.
 */
package com.gallevo.sdk.manager.dataprovider;

import android.content.Context;
import android.os.Looper;

import com.gallevo.sdk.GallevoOperationCallback;

/** Location updates from Huawei Mobile Services. */
public interface HmsLocationService {
    void startLocationUpdates(Context context, long locationRequestIntervalMillis, Looper looper,
                              LocationHandler locationHandler,
                              GallevoOperationCallback gallevoOperationCallback);

    void stopLocationUpdates(Context context, GallevoOperationCallback gallevoOperationCallback);

    void teardownLocationUpdates(Context context, GallevoOperationCallback gallevoOperationCallback);
}
