package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.A_2

import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.helpers.tint

class ThemeEngineTextviewConfigurations : ThemeEngineConfigurations<A_2>({
    val onBackgroundColor = ThemeEngine.get().onBackgroundColor

    /**
     * Reads the global engine directly; a null color skips tinting.
     */
    onBackgroundColor?.let {
        view.tint(color = it.toInt())
    }
})
