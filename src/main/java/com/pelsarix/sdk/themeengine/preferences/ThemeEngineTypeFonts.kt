package com.pelsarix.sdk.themeengine.preferences

/**
 * Read by ordinal from the typeFont attribute (light = 1, regular = 2, medium = 3), so the order
 * must stay as it is.
 */
enum class ThemeEngineTypeFonts {
    UNKNOWN,
    LIGHT,
    REGULAR,
    MEDIUM
}
