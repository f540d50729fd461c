/*
 * Turns the finished task that removes location updates into a GallevoOperationResult and delivers
 * it to the callback on the thread of the given handler.
 */
package com.gallevo.sdk.huawei.provider

import android.os.Handler
import android.util.Log
import com.huawei.hmf.tasks.OnCompleteListener
import com.huawei.hmf.tasks.Task
import com.gallevo.sdk.GallevoOperationCallback
import com.gallevo.sdk.GallevoOperationResult

internal class RemoveLocationCompleteListener (
    private val handler: Handler,
    private val callback: GallevoOperationCallback
) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        // Post the callback result on the given handler
        handler.post {
            // A successful task gives a success result. Any other outcome gives an error built
            // with a null first argument and the task exception's stack trace as text.
            val gallevoOperationResult = when {
                task.isSuccessful -> GallevoOperationResult.createSuccess()
                else -> GallevoOperationResult.createError(null, Log.getStackTraceString(task.exception))
            }
            callback.onCompletion(gallevoOperationResult)
        }
    }
}
