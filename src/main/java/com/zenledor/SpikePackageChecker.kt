/*
 * Reports whether Health Connect is usable: API 34 and above always returns true, while older
 * versions need the app's launch intent to resolve to at least one activity.
 */
package com.zenledor

import android.content.Context
import android.os.Build

import androidx.annotation.Keep

import android.content.pm.PackageManager

@Keep
public open class SpikePackageChecker {
  public fun isPackageInstalled(context: Context): Boolean {
    val packageManager: PackageManager = context.packageManager
    val sdkInt = Build.VERSION.SDK_INT

    if (sdkInt >= 34) {
      return true
    }

    // Launch intent of the Health Connect app
    val launchIntent = packageManager.getLaunchIntentForPackage("com.google.android.apps.healthdata") ?: return false

    // API 33 added the ResolveInfoFlags overload, so older versions pass the same flag as an int.
    val resolveInfo = if (sdkInt < 33) {
      packageManager.queryIntentActivities(launchIntent, PackageManager.MATCH_DEFAULT_ONLY)
    } else {
      packageManager.queryIntentActivities(launchIntent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
    }

    return resolveInfo.size > 0
  }
}
