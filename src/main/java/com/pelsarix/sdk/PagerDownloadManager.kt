/*
 * Queues file downloads with the system DownloadManager and attaches the SDK's authorized session
 * headers to each request. Both download methods build a request with the same description,
 * completion notification and metered-network permission before enqueuing it; they differ in how
 * the title and MIME type are chosen. findDownloadedURI then looks up the stored file for a
 * download id.
 */
package com.pelsarix.sdk

import android.app.DownloadManager
import android.content.Context
import android.net.Uri

internal class PagerDownloadManager(private val context: Context) {

    private val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    fun downloadFile(url: String) {
        val request = DownloadManager.Request(Uri.parse(url))
        // The title is the current time in milliseconds with a .pdf suffix, whatever the real file
        // type.
        val filename = "${System.currentTimeMillis()}.pdf"

        val extension = FileUtils.obtainFileExtension(url)
        // The MIME type is set only when the URL yields an extension; otherwise the request
        // carries none.
        if (extension.isNotEmpty()) {
            request.setMimeType(FileUtils.obtainExtensionByType(extension))
        }
        request.setTitle(filename)
        addDefaultHeaders(request)
        request.setDescription(context.resources.getString(R.string.pager_download_file))
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setAllowedOverMetered(true)

        downloadManager.enqueue(request)
    }

    fun downloadFile(url: String, name: String?, mimeType: String?) {
        val request = DownloadManager.Request(Uri.parse(url))
        // A null name falls back to the same timestamp-based .pdf title, and a null mimeType is
        // passed on as an empty string.
        val filename = name ?: "${System.currentTimeMillis()}.pdf"

        request.setMimeType(mimeType ?: "")
        request.setTitle(filename)
        addDefaultHeaders(request)
        request.setDescription(context.resources.getString(R.string.pager_download_file))
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setAllowedOverMetered(true)

        downloadManager.enqueue(request)
    }

    private fun addDefaultHeaders(request: DownloadManager.Request) {
        // Headers are read from the current session each time a request is built.
        val headers = SDKProvider.authorizedHeaders(SDKProvider.pagerSession())
        for (pair in headers.entries) {
            request.addRequestHeader(pair.key, pair.value)
        }
    }

    fun findDownloadedURI(downloadId: Long): Uri? = downloadManager.getUriForDownloadedFile(downloadId)
}
