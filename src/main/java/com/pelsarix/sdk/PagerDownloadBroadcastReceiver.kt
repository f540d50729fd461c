/*
 * Receives broadcasts and, only for the download-complete action, hands the finished download's id
 * to the callback given at construction.
 */
package com.pelsarix.sdk

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class PagerDownloadBroadcastReceiver(private val onDownloadComplete: (downloadId: Long) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent?.action) {
            // A missing id extra arrives as -1.
            onDownloadComplete(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L))
        }
    }
}
