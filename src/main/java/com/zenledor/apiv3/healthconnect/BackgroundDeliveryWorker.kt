/*
 * Runs as the periodic job scheduled by BackgroundDataPusher: each run builds a fresh pusher from
 * the application context and performs one upload of the last day of data.
 */
package com.zenledor.apiv3.healthconnect

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.zenledor.apiv3.other.LogV3

/**
 * A Worker that enables background delivery of health data.
 */
internal class BackgroundDeliveryWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    companion object {
        private const val TAG = "BackgroundDeliveryWorker"
    }

    override suspend fun doWork(): Result {
        LogV3.d(TAG, "Starting work")
        try {
            val dataPusher = BackgroundDataPusher(applicationContext)
            dataPusher.backgroundUpdate()
        } catch (e: Exception) {
            LogV3.e(TAG, "Error uploading background data: $e")
            // Any exception, including a missing token or config, marks this run as failed instead
            // of requesting a retry.
            return Result.failure()
        }
        LogV3.d(TAG, "Work finished")
        return Result.success()
    }
}
