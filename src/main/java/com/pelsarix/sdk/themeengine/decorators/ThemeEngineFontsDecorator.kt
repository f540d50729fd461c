/*
 * Shared base for the font decorators: it reads the typeFont enum from a view's
 * ThemeEngine_Decorator attributes, maps it to the engine's light, regular or medium font name,
 * loads that font from the view's assets and passes the typeface to the subclass's applyFont. Font
 * names are fetched lazily from ThemeEngine, once per decorator instance.
 */
package com.pelsarix.sdk.themeengine.decorators

import android.content.res.TypedArray
import android.graphics.Typeface
import android.view.View

import com.pelsarix.sdk.themeengine.R
import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.ThemeEngineAttributeSetDecorator
import com.pelsarix.sdk.themeengine.helpers.FontHelper
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineTypeFonts

abstract class ThemeEngineFontsDecorator<T : View> : ThemeEngineAttributeSetDecorator<T>() {

    private val lightFontName: String? by lazy { ThemeEngine.get().lightFontName }
    private val regularFontName: String? by lazy { ThemeEngine.get().regularFontName }
    private val mediumFontName: String? by lazy { ThemeEngine.get().mediumFontName }

    // Reads an enum attribute by ordinal, falling back to the default when unset.
    private inline fun <reified T : Enum<T>> TypedArray.getEnum(index: Int, default: T): T {
        val ordinal = getInt(index, -1)
        // For example, a stored value of 2 selects the third declared constant; a value at or past
        // the enum's size throws an index exception.
        return if (ordinal >= 0) enumValues<T>()[ordinal] else default
    }

    override fun styleable(): IntArray {
        return R.styleable.ThemeEngine_Decorator
    }

    override fun apply(view: T, typedArray: TypedArray) {
        val typeFont = typedArray.getEnum(R.styleable.ThemeEngine_Decorator_typeFont, ThemeEngineTypeFonts.UNKNOWN)
        typeFont?.let {
            // UNKNOWN, the fallback when typeFont is unset, and any other constant map to null, so
            // no font is applied.
            val fontName = when (typeFont) {
                ThemeEngineTypeFonts.LIGHT -> lightFontName
                ThemeEngineTypeFonts.REGULAR -> regularFontName
                ThemeEngineTypeFonts.MEDIUM -> mediumFontName
                else -> null
            }

            fontName?.let {
                val assets = view.context.assets
                // When getFont returns null the view keeps its current typeface.
                val typeface: Typeface? = FontHelper.getFont(assets, fontName)

                typeface?.let { applyFont(view, typeface) }
            }
        }
    }

    /**
     * Reached only after both a font name and a typeface were found.
     */
    abstract fun applyFont(view: T, typeface: Typeface)

    override fun defStyle(): Int {
        return 0
    }

    override fun defStyleRes(): Int {
        return 0
    }
}
