/*
 * Stores button corner radius and height as floats in enginePreferences through one shared editor.
 * Setters only queue writes and save() applies them; reset() queues removals that also need
 * save(). Getters read the stored preferences rather than the backing field, so setting null
 * leaves the stored value unchanged.
 */
package com.pelsarix.sdk.themeengine.preferences

import android.content.Context
import com.pelsarix.sdk.themeengine.helpers.enginePreferences

class ThemeEngineButtonPrefs(context: Context) {
    private val preferences by lazy { context.enginePreferences() }
    private val editor by lazy { context.enginePreferences().edit() }

    private fun getButtonDimensionOrNull(buttonKey: String): Float? {
        // -1f marks a missing value, so a stored -1f also reads back as null.
        val result = preferences.getFloat(buttonKey, -1f)
        return if (result == -1f) null else result
    }

    var cornerRadius: Float? = null
        get() = getButtonDimensionOrNull("color-engine-button-corner-radius")
        set(value) {
            field = value
            value?.let { editor.putFloat("color-engine-button-corner-radius", it) }
        }

    var height: Float? = null
        get() = getButtonDimensionOrNull("color-engine-button-height")
        set(value) {
            field = value
            value?.let { editor.putFloat("color-engine-button-height", it) }
        }

    fun save() = editor.apply()

    fun reset() {
        editor
            .remove("color-engine-button-corner-radius")
            .remove("color-engine-button-height")
    }
}
