/*
 * indexOfAttr scans attributes in order and returns the first index whose resource name satisfies
 * matcher, or -1 if none does. safeResourceName returns "" instead of throwing for unknown ids.
 */
package com.pelsarix.sdk.themeengine.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet

@SuppressLint("ResourceType")
internal fun AttributeSet.indexOfAttr(context: Context, matcher: (String) -> Boolean): Int {
    (0 until attributeCount).forEach {
        if (matcher(context.resources.safeResourceName(getAttributeNameResource(it)))) return it
    }
    return -1
}

internal fun String.isNumber(): Boolean {
    return all { it.isDigit() }
}

internal fun Resources.safeResourceName(resId: Int): String {
    return runCatching { getResourceName(resId) }.getOrElse { "" }
}
