/*
 * Edit text that tints its background wrapper in the engine's primary color once it is attached,
 * and again after every drawable state refresh.
 */
package com.pelsarix.sdk.themeengine.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.helpers.tintBackgroundWrapper

/**
 * [TextInputEditText] Implementation that uses the tinting form the theme engine.
 */
internal class ThemeEngineTextInputEditText(
    context: Context,
    attrs: AttributeSet?
) : TextInputEditText(context, attrs) {

    private val colorPrimary: Int? by lazy {
        ThemeEngine.get().primaryColor
    }
    /**
     * Stays null until the view is attached, so state refreshes before that, such as ones during
     * construction, apply no tint.
     */
    private var currentColor: Int? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        currentColor = colorPrimary
        colorPrimary?.let { tintBackgroundWrapper(it) }
    }

    override fun refreshDrawableState() {
        super.refreshDrawableState()
        currentColor?.let { tintBackgroundWrapper(it) }
    }
}
