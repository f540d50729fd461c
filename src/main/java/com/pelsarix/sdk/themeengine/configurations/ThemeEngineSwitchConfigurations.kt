/*
 * Tints the framework android.widget.Switch, which is configured apart from SwitchCompat, with the
 * engine's primary colour when one is set.
 */
package com.pelsarix.sdk.themeengine.configurations

import android.widget.Switch

import com.pelsarix.sdk.themeengine.helpers.setTint

class ThemeEngineSwitchConfigurations :
        ThemeEngineConfigurations<Switch>({ helper ->

                val view = helper.view
                val themeEngine = helper.themeEngine
                val primaryColor = themeEngine.primaryColor

                if (primaryColor != null) {
                        view.setTint(primaryColor.toInt())
                }
        })
