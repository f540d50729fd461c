/*
 * Action menu item view that tints its icon, compound drawables and title in the engine's toolbar
 * icon color, or in the primary color when that is unset. All coloring happens in setIcon. setIcon
 * also installs a transformation method that recolors the title and applies the engine's medium
 * font each time the text is transformed. When neither color is set, the item keeps its default
 * look.
 */
package com.pelsarix.sdk.themeengine.views

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.TransformationMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.view.menu.ActionMenuItemView
import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.helpers.FontHelper
import com.pelsarix.sdk.themeengine.helpers.tint

/**
 * Menu Item that uses the icon colors form the theme engine, if set.
 */
internal class ThemeEngineMenuItem(
    context: Context,
    attrs: AttributeSet? = null
) : ActionMenuItemView(context, attrs) {

    private val colorPrimary by lazy { ThemeEngine.get().primaryColor }
    private val fontName by lazy { ThemeEngine.get().mediumFontName }

    private val menuItemColor by lazy { ThemeEngine.get().toolbarIconsColor }

    private var icon: Drawable? = null

    /**
     * Colors the Item using a string Transformation.
     *
     * @param color to apply.
     */
    private fun changeColorUsingTransformation(color: Int) =
        object : TransformationMethod {
            override fun getTransformation(source: CharSequence?, view: View?): CharSequence {
                // Null or empty titles become an empty string, so no span or font is applied.
                if (source == null || source.isEmpty()) return ""
                fontName?.let { typeface = FontHelper.getFont(context.assets, it) }
                val sp = SpannableString(source.toString())
                // The span covers the whole title, for example 0 to 4 for "Save". Copying through
                // toString drops any spans the source carried.
                sp.setSpan(ForegroundColorSpan(color), 0, sp.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

                return sp
            }

            override fun onFocusChanged(view: View?, sourceText: CharSequence?, focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {

            }
        }

    override fun setIcon(icon: Drawable?) {
        this.icon = icon
        super.setIcon(icon)
        // The first block ends in a non-null Unit, so the primary-color branch runs only when the
        // toolbar icon color is null.
        menuItemColor?.let {
            icon?.tint(it)
            transformationMethod = changeColorUsingTransformation(it)
            compoundDrawables.forEach {
                it?.tint(menuItemColor!!)
            }
        } ?: colorPrimary?.let {
            icon?.tint(it)
            transformationMethod = changeColorUsingTransformation(it)
            compoundDrawables.forEach {
                it?.tint(colorPrimary!!)
            }
        }
    }

}
