/*
 * Turns one attribute's raw XML value into readable text. getRawValue finds the attribute by
 * resource name through indexOfAttr, and for "@" or "?" references it replaces numeric ids with
 * resource names. It returns "" when attrs is null, the attribute is missing or the reference is
 * zero.
 */
package com.pelsarix.sdk.themeengine.helpers

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.core.content.res.ResourcesCompat

internal class ThemeEngineAttrWizard(private val context: Context, private val attrs: AttributeSet?) {
    fun getRawValue(@AttrRes attrId: Int): String {
        if (attrs == null || attrId == ResourcesCompat.ID_NULL) return ""

        val resourcesWrapper = context.resources
        val resourceName = resourcesWrapper.safeResourceName(attrId)
        val index = attrs.indexOfAttr(context) { it == resourceName }.takeIf { it != -1 }
            ?: return ""

        var attributeValue = attrs.getAttributeValue(index)

        // References look like "@123" or "?123"; resolve them to a readable resource name
        if (attributeValue.startsWith('@') || attributeValue.startsWith('?')) {
            var reference = attributeValue.substring(1)
            if (reference.isNumber()) {
                val numericRef = reference.toInt()
                reference = if (numericRef != 0) resourcesWrapper.safeResourceName(numericRef) else return ""
            }

            if (!reference.startsWith("android")) {
                // Names outside the framework lose their package: "app:color/accent" becomes
                // "color/accent", so "@123" ends up as "@color/accent". Names starting with
                // "android" keep their prefix.
                reference = reference.substring(reference.indexOf(':') + 1)
            }

            attributeValue = attributeValue[0] + reference
        }

        return attributeValue
    }
}
