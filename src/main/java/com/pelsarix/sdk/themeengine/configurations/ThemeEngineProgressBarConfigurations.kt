/*
 * Applies the engine's primary colour to a ProgressBar through the shared setTint helper, and
 * skips the view when that colour is null.
 */
package com.pelsarix.sdk.themeengine.configurations

import android.widget.ProgressBar

import com.pelsarix.sdk.themeengine.helpers.setTint

class ThemeEngineProgressBarConfigurations :
        ThemeEngineConfigurations<ProgressBar>({ helper ->

                val view = helper.view
                val themeEngine = helper.themeEngine
                val primaryColor = themeEngine.primaryColor

                if (primaryColor != null) {
                        view.setTint(primaryColor.toInt())
                }
        })
