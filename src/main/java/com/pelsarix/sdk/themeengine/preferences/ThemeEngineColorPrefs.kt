/*
 * Persists seven theme colors in enginePreferences as decimal strings, one key per property.
 * Assigning a value only stages a write, and save() applies the staged writes together. reset()
 * stages removal of all seven keys and also needs save().
 */
package com.pelsarix.sdk.themeengine.preferences

import android.content.Context
import com.pelsarix.sdk.themeengine.helpers.enginePreferences

class ThemeEngineColorPrefs(context: Context) {
    private val preferences by lazy { context.enginePreferences() }
    /**
     * Created once on first use, so every setter and reset() add to the same pending edit until
     * save() applies it.
     */
    private val editor by lazy { context.enginePreferences().edit() }

    private fun getColorOrNull(colorKey: String) =
        preferences.getString(colorKey, null)?.toIntOrNull()

    /**
     * The getter reads preferences rather than the backing field, so a color that was assigned but
     * not saved is not returned yet, and assigning null changes nothing stored.
     */
    var primaryColor: Int? = null
        get() = getColorOrNull("color-engine-primary-color")
        set(value) {
            field = value
            value?.let { editor.putString("color-engine-primary-color", it.toString()) }
        }

    var onPrimaryColor: Int? = null
        get() = getColorOrNull("color-engine-on-primary-color")
        set(value) {
            field = value
            value?.let { editor.putString("color-engine-on-primary-color", it.toString()) }
        }

    var toolbarBackgroundColor: Int? = null
        get() = getColorOrNull("color-engine-toolbar-background")
        set(value) {
            field = value
            value?.let { editor.putString("color-engine-toolbar-background", it.toString()) }
        }

    var toolbarTitleColor: Int? = null
        get() = getColorOrNull("color-engine-toolbar-title-color")
        set(value) {
            field = value
            value?.let { editor.putString("color-engine-toolbar-title-color", it.toString()) }
        }

    var toolbarIconsColor: Int? = null
        get() = getColorOrNull("color-engine-toolbar-icons-color")
        set(value) {
            field = value
            value?.let { editor.putString("color-engine-toolbar-icons-color", it.toString()) }
        }

    var backgroundColor: Int? = null
        get() = getColorOrNull("color-engine-background-color")
        set(value) {
            field = value
            value?.let { editor.putString("color-engine-background-color", it.toString()) }
        }

    var onBackgroundColor: Int? = null
        get() = getColorOrNull("color-engine-on-background-color")
        set(value) {
            field = value
            value?.let { editor.putString("color-engine-on-background-color", it.toString()) }
        }

    fun save() = editor.apply()

    fun reset() {
        editor
            .remove("color-engine-primary-color")
            .remove("color-engine-on-primary-color")
            .remove("color-engine-toolbar-background")
            .remove("color-engine-toolbar-title-color")
            .remove("color-engine-toolbar-icons-color")
            .remove("color-engine-background-color")
            .remove("color-engine-on-background-color")
    }
}
