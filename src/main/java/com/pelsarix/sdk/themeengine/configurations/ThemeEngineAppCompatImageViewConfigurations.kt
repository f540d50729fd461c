/*
 * Applies the theme engine's colour for the raw android:backgroundTint value to an
 * AppCompatImageView's background tint, and leaves the view alone when the engine returns null.
 */
package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.AppCompatImageView

import com.pelsarix.sdk.themeengine.helpers.ThemeEngineAttrWizard
import com.pelsarix.sdk.themeengine.helpers.valueForAttrName

class ThemeEngineAppCompatImageViewConfigurations :
        ThemeEngineConfigurations<AppCompatImageView>({ helper ->
                // Resolve the raw android:backgroundTint value through the theme engine and apply it.
                val view = helper.view as AppCompatImageView
                val attrs = helper.attributeSet
                val context = view.context
                /**
                 * This reads backgroundTint rather than tint, so it changes the background, not
                 * the image as the image-button configuration does.
                 */
                val rawValue =
                        ThemeEngineAttrWizard(context, attrs).getRawValue(android.R.attr.backgroundTint)
                val defaultTintColor = helper.themeEngine.valueForAttrName(rawValue)

                if (defaultTintColor != null) {
                        // ColorStateList.valueOf builds a single-colour list, so pressed, disabled
                        // and every other state get the same tint.
                        view.backgroundTintList =
                                android.content.res.ColorStateList.valueOf(defaultTintColor.toInt())
                }
        })
