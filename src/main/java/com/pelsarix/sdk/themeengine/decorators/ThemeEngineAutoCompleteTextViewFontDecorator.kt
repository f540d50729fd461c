package com.pelsarix.sdk.themeengine.decorators

import android.graphics.Typeface

import androidx.appcompat.widget.d_2

/**
 * Font choice comes from the typeFont attribute, resolved by ThemeEngineFontsDecorator.
 */
class ThemeEngineAutoCompleteTextViewFontDecorator : ThemeEngineFontsDecorator<d_2>() {

    override fun getType(): Class<d_2> {
        return d_2::class.java
    }

    override fun applyFont(view: d_2, typeface: Typeface) {
        view.setTypeface(typeface)
    }
}
