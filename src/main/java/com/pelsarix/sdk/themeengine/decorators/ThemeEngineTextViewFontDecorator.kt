/*
 * Applies the engine's light, regular or medium typeface to TextView widgets through the shared
 * font decorator, which resolves the font and calls applyFont.
 */
package com.pelsarix.sdk.themeengine.decorators

import android.graphics.Typeface
import android.widget.TextView

class ThemeEngineTextViewFontDecorator : ThemeEngineFontsDecorator<TextView>() {

    override fun getType(): Class<TextView> {
        return TextView::class.java
    }

    override fun applyFont(view: TextView, typeface: Typeface) {
        view.setTypeface(typeface)
    }
}
