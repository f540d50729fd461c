package com.pelsarix.sdk.themeengine.decorators

import android.util.AttributeSet
import android.view.View

/**
 * Changes a view the theme engine inflated, from the attributes it was inflated with.
 */
interface ThemeEngineDecorator {
    fun decorate(view: View, attrs: AttributeSet?)
}
