/*
 * Tints an AppCompatImageButton's image with the colour the theme engine returns for the raw
 * android:tint value found in the view's inflation attributes.
 */
package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.AppCompatImageButton

import com.pelsarix.sdk.themeengine.helpers.ThemeEngineAttrWizard
import com.pelsarix.sdk.themeengine.helpers.valueForAttrName

class ThemeEngineAppCompatImageButtonConfigurations :
        ThemeEngineConfigurations<AppCompatImageButton>({ helper ->
                // Resolve the raw android:tint value through the theme engine and apply it as image tint.
                val view = helper.view
                val attrs = helper.attributeSet
                val context = view.context
                /**
                 * The raw attribute value is handed to valueForAttrName on the next line, so the
                 * engine, not the platform, picks the colour.
                 */
                val rawValue = ThemeEngineAttrWizard(context, attrs).getRawValue(android.R.attr.tint)
                val defaultTintColor = helper.themeEngine.valueForAttrName(rawValue)

                /**
                 * When the engine has no colour for that value, the view keeps its existing image
                 * tint.
                 */
                if (defaultTintColor != null) {
                        view.imageTintList =
                                android.content.res.ColorStateList.valueOf(defaultTintColor.toInt())
                }
        })
