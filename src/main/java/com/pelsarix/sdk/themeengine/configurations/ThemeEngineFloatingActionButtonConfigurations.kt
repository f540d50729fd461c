/*
 * Tints a FloatingActionButton with the engine's primary colour through the tint helper; with no
 * primary colour set, the button keeps its own styling.
 */
package com.pelsarix.sdk.themeengine.configurations

import com.google.android.material.floatingactionbutton.FloatingActionButton

import com.pelsarix.sdk.themeengine.helpers.tint

class ThemeEngineFloatingActionButtonConfigurations :
        ThemeEngineConfigurations<FloatingActionButton>({ helper ->

                val view = helper.view
                val themeEngine = helper.themeEngine
                val primaryColor = themeEngine.primaryColor

                if (primaryColor != null) {
                        view.tint(primaryColor.toInt())
                }
        })
