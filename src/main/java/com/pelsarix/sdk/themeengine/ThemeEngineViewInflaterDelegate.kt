package com.pelsarix.sdk.themeengine

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Builds the view for a layout tag, or returns null to leave the tag to the next inflater.
 */
interface ThemeEngineViewInflaterDelegate {
    fun createView(context: Context, name: String?, attrs: AttributeSet?): View?
}
