/*
 * Reads a string meta-data value from the app's own manifest by package name.
 * getCustomManifestBaseUrl returns null for any exception, including an unknown package or a
 * missing meta-data bundle.
 */
@file:JvmName("ManifestUtils")

package com.pelsarix.sdk

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

internal fun Context.getCustomManifestBaseUrl(): String? {
    return try {
        metadataFromManifest(this, "PAGER_CONFIG_BASE_URL")
    } catch (ignored: Exception) {
        null
    }
}

@Throws(PackageManager.NameNotFoundException::class)
private fun metadataFromManifest(context: Context, metadata: String): String? {
    val packageName: String = context.packageName
    val ai: ApplicationInfo = context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
    return ai.metaData.getString(metadata)
}
