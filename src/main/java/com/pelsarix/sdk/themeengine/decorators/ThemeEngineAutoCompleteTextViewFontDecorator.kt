/*
 * Applies the engine's configured font to AppCompatAutoCompleteTextView widgets; the shared font
 * decorator picks and loads the typeface, and this class only names the view type and sets it.
 */
package com.pelsarix.sdk.themeengine.decorators

import android.graphics.Typeface

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

class ThemeEngineAutoCompleteTextViewFontDecorator : ThemeEngineFontsDecorator<AppCompatAutoCompleteTextView>() {

    override fun getType(): Class<AppCompatAutoCompleteTextView> {
        return AppCompatAutoCompleteTextView::class.java
    }

    override fun applyFont(view: AppCompatAutoCompleteTextView, typeface: Typeface) {
        view.setTypeface(typeface)
    }
}
