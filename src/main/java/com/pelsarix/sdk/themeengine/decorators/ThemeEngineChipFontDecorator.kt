/*
 * Lets Chip widgets receive the engine's light, regular or medium typeface through the shared font
 * decorator, which calls applyFont with the resolved font.
 */
package com.pelsarix.sdk.themeengine.decorators

import android.graphics.Typeface

import com.google.android.material.chip.Chip

class ThemeEngineChipFontDecorator : ThemeEngineFontsDecorator<Chip>() {

    override fun getType(): Class<Chip> {
        return Chip::class.java
    }

    override fun applyFont(view: Chip, typeface: Typeface) {
        view.setTypeface(typeface)
    }
}
