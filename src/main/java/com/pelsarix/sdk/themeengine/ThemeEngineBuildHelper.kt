package com.pelsarix.sdk.themeengine

import com.pelsarix.sdk.themeengine.preferences.ThemeEngineButtonPrefs
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineColorPrefs
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineFontPrefs
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineSystemUiPrefs

/**
 * A helper class for Themeengines DSL-like initialization demands to provide a builder
 * with all functions
 */
class ThemeEngineBuildHelper(
    var colors: ((ThemeEngineColorPrefs) -> Unit)? = null,
    var systemUiColors: ((ThemeEngineSystemUiPrefs) -> Unit)? = null,
    var fonts: ((ThemeEngineFontPrefs) -> Unit)? = null,
    var buttons: ((ThemeEngineButtonPrefs) -> Unit)? = null
)
