package com.pelsarix.sdk

import android.content.res.Resources

/**
 * Returns the resource name for [resId], or an empty string when the id is 0 or not found.
 */
fun Resources.safeResourceName(resId: Int): String {
    // Id 0 is never a valid resource, so skip the lookup.
    if (resId == 0) {
        return ""
    }
    return try {
        this.getResourceName(resId)
    } catch (e: Resources.NotFoundException) {
        ""
    }
}
