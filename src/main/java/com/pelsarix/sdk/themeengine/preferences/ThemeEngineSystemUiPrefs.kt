/*
 * Keeps the status bar and navigation bar colors, each with an optional dark-icons flag, in the
 * engine preferences. Each bar uses two string keys: the color written as the Int's decimal text,
 * and the flag written as "true" or "false". Setters stage writes on one shared lazy editor that
 * save() applies. Getters rebuild a bar from the stored preferences, so unsaved changes do not
 * show through them.
 */
package com.pelsarix.sdk.themeengine.preferences

import android.content.Context
import com.pelsarix.sdk.themeengine.helpers.enginePreferences
import parsing.ColorParser

class ThemeEngineSystemUiPrefs(context: Context) {

    private val preferences by lazy { context.enginePreferences() }
    private val editor by lazy { context.enginePreferences().edit() }

    var statusBar: StatusBar? = null
        get() = statusBarOrNull()
        set(value) {
            field = value
            value?.let { saveStatusBar(it) }
        }

    var navigationBar: NavBar? = null
        get() = navBarOrNull()
        set(value) {
            field = value
            value?.let { saveNavBar(it) }
        }

    /**
     * Returns null when the key is absent; otherwise the stored text goes through ColorParser.
     */
    private fun getColorOrNull(colorKey: String): Int? =
            preferences.getString(colorKey, null)?.let { ColorParser.parseColor(it) }

    private fun statusBarOrNull(): StatusBar? {
        val color = getColorOrNull("color-engine-status-bar-color")
        var iconsDark: Boolean? = null

        // The flag is read only when a color exists, so a bar with no stored color counts as unset
        // even if its flag is stored.
        if (color != null) {
            // toBoolean gives true only for "true" in any letter case, and any other stored text
            // reads as false.
            iconsDark = preferences.getString("color-engine-status-bar-color-icons-dark", null)?.toBoolean()
        }

        return if (color != null) StatusBar(color, iconsDark) else null
    }

    private fun saveStatusBar(statusBar: StatusBar) {
        editor.putString("color-engine-status-bar-color", statusBar.color.toString())
        // A null flag passes null to putString, which SharedPreferences treats as removing the
        // key, so the flag later reads back as null.
        editor.putString("color-engine-status-bar-color-icons-dark", statusBar.iconsDark?.toString())
    }

    private fun navBarOrNull(): NavBar? {
        val color = getColorOrNull("color-engine-navigation-bar-color")
        var iconsDark: Boolean? = null

        if (color != null) {
            iconsDark = preferences.getString("color-engine-navigation-bar-color-icons-dark", null)?.toBoolean()
        }

        return if (color != null) NavBar(color, iconsDark) else null
    }

    private fun saveNavBar(navBar: NavBar) {
        editor.putString("color-engine-navigation-bar-color", navBar.color.toString())
        editor.putString("color-engine-navigation-bar-color-icons-dark", navBar.iconsDark?.toString())
    }

    /**
     * Clear all saved system UI prefs.
     */
    fun reset() {
        editor.remove("color-engine-status-bar-color")
                .remove("color-engine-status-bar-color-icons-dark")
                .remove("color-engine-navigation-bar-color")
                .remove("color-engine-navigation-bar-color-icons-dark")
    }

    /**
     * Persists data.
     */
    fun save() = editor.apply()

}
