/*
 * Tints every AppCompatTextView with the engine's onBackgroundColor, converted to an Int, and
 * leaves the view untouched when that color is null.
 */
package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.AppCompatTextView

import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.helpers.tint

class ThemeEngineTextviewConfigurations : ThemeEngineConfigurations<AppCompatTextView>({ helper ->
    val onBackgroundColor = ThemeEngine.get().onBackgroundColor

    onBackgroundColor?.let {
        helper.view.tint(it.toInt())
    }
})
