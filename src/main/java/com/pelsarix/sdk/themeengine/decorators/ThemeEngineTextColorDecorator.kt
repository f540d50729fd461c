/*
 * Recolors TextViews by reading the raw textColor, textColorLink and textColorHighlight values
 * from the XML attributes and resolving each through the engine's valueForAttrName. The work
 * happens in the propagateAttrs callback set in init, so apply is empty; styleable and defStyle
 * still give the base class TextAppearance and textViewStyle.
 */
package com.pelsarix.sdk.themeengine.decorators

import android.content.res.TypedArray
import android.widget.TextView

import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.ThemeEngineAttributeSetDecorator
import com.pelsarix.sdk.themeengine.helpers.ThemeEngineAttrWizard
import com.pelsarix.sdk.themeengine.helpers.adjustAlpha
import com.pelsarix.sdk.themeengine.helpers.valueForAttrName


class ThemeEngineTextColorDecorator : ThemeEngineAttributeSetDecorator<TextView>() {

    init {
        // Each color is applied only when its lookup returns non-null, so an attribute the engine
        // cannot resolve keeps the view's existing color; the highlight color is also passed
        // through adjustAlpha(0.68f) first.
        propagateAttrs = { view, attrs ->
            val wizard = ThemeEngineAttrWizard(view.context, attrs)
            val textColorRaw = wizard.getRawValue(android.R.attr.textColor)
            val textColorLinkRaw = wizard.getRawValue(android.R.attr.textColorLink)
            val textColorHighlightRaw = wizard.getRawValue(android.R.attr.textColorHighlight)

            val textColor = ThemeEngine.get().valueForAttrName(textColorRaw)
            val textColorLink = ThemeEngine.get().valueForAttrName(textColorLinkRaw)
            val textColorHighlight = ThemeEngine.get().valueForAttrName(textColorHighlightRaw)

            textColor?.let { view.setTextColor(it.toInt()) }
            textColorLink?.let { view.setLinkTextColor(it.toInt()) }
            textColorHighlight?.let { view.highlightColor = it.toInt().adjustAlpha(0.68f) }
        }
    }

    override fun getType(): Class<TextView> {
        return TextView::class.java
    }

    override fun styleable(): IntArray {
        return androidx.appcompat.R.styleable.TextAppearance
    }

    override fun apply(view: TextView, typedArray: TypedArray) {
        /* no-op; text colors are applied through setPropagateAttrs */
    }

    override fun defStyle(): Int {
        return android.R.attr.textViewStyle
    }

    override fun defStyleRes(): Int {
        return 0
    }
}
