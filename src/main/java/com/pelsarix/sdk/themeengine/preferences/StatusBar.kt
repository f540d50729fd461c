package com.pelsarix.sdk.themeengine.preferences

import androidx.annotation.ColorInt

/**
 * @param color Color as int
 * @param iconsDark should applying dark icons? For dark color - true, light - false
 */
data class StatusBar(@ColorInt val color: Int, val iconsDark: Boolean? = null)
