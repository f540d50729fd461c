/*
 * Colours an AppCompatButton from the engine: the primary colour becomes the background tint, and
 * the on-primary colour becomes the text tint.
 */
package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.AppCompatButton

import com.pelsarix.sdk.themeengine.helpers.setBackgroundTint
import com.pelsarix.sdk.themeengine.helpers.setTextColorTint

class ThemeEngineButtonConfigurations :
        ThemeEngineConfigurations<AppCompatButton>({ helper ->

                val view = helper.view
                val themeEngine = helper.themeEngine
                val primaryColor = themeEngine.primaryColor
                val onPrimaryColor = themeEngine.onPrimaryColor

                /**
                 * Each colour is checked on its own, so a null primary colour still lets the text
                 * tint apply, and the reverse also holds.
                 */
                if (primaryColor != null) {
                        view.setBackgroundTint(primaryColor.toInt())
                }

                if (onPrimaryColor != null) {
                        view.setTextColorTint(onPrimaryColor.toInt())
                }
        })
