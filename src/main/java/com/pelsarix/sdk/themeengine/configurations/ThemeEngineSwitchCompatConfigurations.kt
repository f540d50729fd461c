/*
 * Tints a SwitchCompat with the engine's primary colour through setTint, and does nothing when the
 * engine has no primary colour.
 */
package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.SwitchCompat

import com.pelsarix.sdk.themeengine.helpers.setTint

class ThemeEngineSwitchCompatConfigurations :
        ThemeEngineConfigurations<SwitchCompat>({ helper ->

                val view = helper.view
                val themeEngine = helper.themeEngine
                val primaryColor = themeEngine.primaryColor

                if (primaryColor != null) {
                        view.setTint(primaryColor.toInt())
                }
        })
