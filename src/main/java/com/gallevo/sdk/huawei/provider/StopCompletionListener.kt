/*
 * Turns the outcome of an HMS stop task into a GallevoOperationResult for a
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

internal class StopCompletionListener(
    private val handler: Handler,
    private val callback: GallevoOperationCallback
) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        handler.post(Runnable {
            // The whole conversion runs inside the runnable, so both building the result and
            // notifying the callback happen on the handler's thread.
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
