/*
 * Stores the engine's light, regular and medium font names as strings in the engine preferences.
 * Setters only stage writes on one shared editor, while getters always read the stored
 * preferences, so a new value reads back only after save() applies it.
 */
package com.pelsarix.sdk.themeengine.preferences

import android.content.Context
import com.pelsarix.sdk.themeengine.helpers.enginePreferences

class ThemeEngineFontPrefs(context: Context) {

    private val preferences by lazy { context.enginePreferences() }
    private val editor by lazy { context.enginePreferences().edit() }

    /**
     * Assigning null stages nothing, so any stored name stays in place; use reset() to clear it.
     */
    var lightFont: String? = null
        get() = getFontNameOrNull("color-engine-light-font")
        set(value) {
            field = value
            value?.let { editor.putString("color-engine-light-font", value) }
        }

    var regularFont: String? = null
        get() = getFontNameOrNull("color-engine-regular-font")
        set(value) {
            field = value
            value?.let { editor.putString("color-engine-regular-font", value) }
        }

    var mediumFont: String? = null
        get() = getFontNameOrNull("color-engine-medium-font")
        set(value) {
            field = value
            value?.let { editor.putString("color-engine-medium-font", value) }
        }

    private fun getFontNameOrNull(fontKey: String): String? =
            preferences.getString(fontKey, null)

    /**
     * Clear all saved font prefs.
     */
    fun reset() {
        // This only stages the removals, and the keys stay stored until save() is called.
        editor.remove("color-engine-light-font")
                .remove("color-engine-medium-font")
                .remove("color-engine-regular-font")
    }

    /**
     * Persists data.
     */
    fun save() = editor.apply()

}
