/*
 * Tints an AppCompatCheckBox with the engine's primary colour through the setTint helper and sets
 * its label to the on-background colour.
 */
package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.AppCompatCheckBox

import com.pelsarix.sdk.themeengine.helpers.setTint

class ThemeEngineCheckBoxConfigurations :
        ThemeEngineConfigurations<AppCompatCheckBox>({ helper ->

                val view = helper.view
                val themeEngine = helper.themeEngine
                val primaryColor = themeEngine.primaryColor
                val textColor = themeEngine.onBackgroundColor

                /**
                 * Either colour may be null, and a null colour skips only its own step.
                 */
                if (primaryColor != null) {
                        view.setTint(primaryColor.toInt())
                }

                if (textColor != null) {
                        view.setTextColor(textColor)
                }
        })
