@file:JvmName("MediaStorageUtils")

package com.pelsarix.sdk

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.annotation.RequiresApi

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * Opens an output stream to a new file in the public pictures directory
 * and asks the media scanner to scan it.
 * Returns null if the file could not be opened.
 *
 * @param [filename] - name of the result image.
 */
private fun Context.getExternalStorageFileOutput(filename: String): OutputStream? {
    // Any exception while creating the directory or opening the file leaves this null.
    var fos: FileOutputStream? = null
    @Suppress("TooGenericExceptionCaught")
    try {
        val imagesDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!imagesDir.exists()) {
            imagesDir.mkdirs()
        }
        val image = File(imagesDir, filename)

        // The scan request is sent when the stream is closed, after the image is written.
        fos = object : FileOutputStream(image) {
            override fun close() {
                super.close()
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(image)))
            }
        }
    } catch (ignored: Exception) {
    }
    return fos
}

@RequiresApi(Build.VERSION_CODES.Q)
private fun Context.getMediaStoreFileOutput(filename: String): OutputStream? {
    var fos: OutputStream? = null
    this.contentResolver?.let { resolver ->
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
            // On Q and above the file goes into Pictures through MediaStore, so no direct file
            // path is needed.
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val imageUri: Uri? = resolver
            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        fos = imageUri?.let {
            resolver.openOutputStream(it)
        }
    }
    return fos
}

/**
 * Saves a bitmap as a JPEG image in external storage.
 */
internal fun Context.saveMediaToStorage(bitmap: Bitmap) {
    // The file is named after the current epoch millis, so two saves in the same millisecond get
    // the same name.
    val filename = "${System.currentTimeMillis()}.jpg"
    val fos: OutputStream? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        getMediaStoreFileOutput(filename)
    } else {
        getExternalStorageFileOutput(filename)
    }
    // If no stream could be opened, nothing is saved and no error is raised.
    fos?.use {
        // Quality 100 is the highest JPEG setting.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
    }
}
