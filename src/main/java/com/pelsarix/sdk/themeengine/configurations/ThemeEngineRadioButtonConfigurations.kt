/*
 * Tints an AppCompatRadioButton with the engine's primary colour through the shared setTint
 * helper; a null primary colour leaves the button unchanged.
 */
package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.AppCompatRadioButton

import com.pelsarix.sdk.themeengine.helpers.setTint

class ThemeEngineRadioButtonConfigurations :
        ThemeEngineConfigurations<AppCompatRadioButton>({ helper ->

                val view = helper.view
                val themeEngine = helper.themeEngine
                val primaryColor = themeEngine.primaryColor

                if (primaryColor != null) {
                        view.setTint(primaryColor.toInt())
                }
        })
