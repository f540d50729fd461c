/*
 * Passes the outcome of a last-location task to a LocationUpdateCallback on the handler's thread.
 * A successful task hands over its result, and a failed one hands over null, so the callback has a
 * single entry point for both.
 */
package com.gallevo.sdk.huawei.provider

import android.location.Location
import android.os.Handler

import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.Task
import com.gallevo.sdk.manager.dataprovider.LocationUpdateCallback

internal class LocationCompletionListener(
    private val handler: Handler,
    private val callback: LocationUpdateCallback
) : OnCompleteListener<Location> {

    override fun onComplete(task: Task<Location>) {
        handler.post(Runnable {
            if (task.isSuccessful) {
                callback.onLocationReceived(task.result)
            } else {
                callback.onLocationReceived(null)
            }
        })
    }
}
