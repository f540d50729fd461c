/*
 * Turns the outcome of an HMS start task into a GallevoOperationResult for a
 * GallevoOperationCallback. Success gives createSuccess, and failure gives an error with the stack
 * trace of the task's exception.
 */
package com.gallevo.sdk.huawei.provider

import android.os.Handler
import android.util.Log

import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.Task
import com.gallevo.sdk.GallevoOperationCallback
import com.gallevo.sdk.GallevoOperationResult

internal class StartCompletionListener(
    private val handler: Handler,
    private val callback: GallevoOperationCallback
) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        handler.post(Runnable {
            // Unlike HmsGeofenceProvider, the result is built inside the posted runnable, so the
            // whole conversion runs on the handler's thread.
            val result = if (task.isSuccessful) {
                GallevoOperationResult.createSuccess()
            } else {
                GallevoOperationResult
                    .createError(null, Log.getStackTraceString(task.exception))
            }

            callback.onCompletion(result)
        })
    }
}
