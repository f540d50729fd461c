/*
 * Toolbar that sets the engine's regular font on its title and tints the navigation icon with the
 * toolbar icon color, or the primary color when that is unset. The font is reapplied on every
 * setTitle and on attach. Tinting starts on attach: navIconColor is set, and the current icon is
 * passed back through setNavigationIcon. The disableIconTint attribute skips tinting entirely.
 */
package com.pelsarix.sdk.themeengine.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import com.pelsarix.sdk.themeengine.R
import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.helpers.FontHelper
import com.pelsarix.sdk.themeengine.helpers.changeTypefaceFont
import com.pelsarix.sdk.themeengine.helpers.tint

/**
 * Toolbar implementation that automatically applies the theme engine font to the title and
 * the nav icon color.
 */
internal class ThemeEngineToolbar(
    context: Context,
    attrs: AttributeSet? = null
) : Toolbar(context, attrs) {

    private val regularFontName: String? by lazy {
        ThemeEngine.get().regularFontName
    }

    private val colorPrimary: Int? by lazy {
        ThemeEngine.get().primaryColor
    }

    private val iconsColor: Int? by lazy {
        ThemeEngine.get().toolbarIconsColor
    }

    private var disableIconTint: Boolean = false

    /**
     * Null until onAttachedToWindow picks a color; while it is null, setNavigationIcon passes
     * icons through untinted.
     */
    private var navIconColor: Int? = null

    init {
        attrs?.let {
            with(context.obtainStyledAttributes(attrs, R.styleable.ThemeEngineToolbar)) {
                disableIconTint = getBoolean(R.styleable.ThemeEngineToolbar_disableIconTint, false)
                // The TypedArray must be recycled once the flag has been read.
                recycle()
            }
        }
    }

    override fun setTitle(@StringRes resId: Int) {
        super.setTitle(resId)
        applyTypefaceFont()
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        applyTypefaceFont()
    }

    private fun applyTypefaceFont() {
        regularFontName?.let { fontFileName ->
            FontHelper.getFont(context.assets, fontFileName)?.let {
                changeTypefaceFont(it)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyTypefaceFont()

        if (disableIconTint) {
            return
        }
        val color = iconsColor
                ?: colorPrimary
        color?.apply { navIconColor = this }

        navigationIcon?.apply {
            // Reassigning the current icon routes it through the overridden setNavigationIcon, so
            // an icon set before attach, for example from XML, is tinted now.
            navigationIcon = this
        }
    }

    override fun setNavigationIcon(icon: Drawable?) {
        if (navIconColor == null) {
            super.setNavigationIcon(icon)
            return
        }
        navIconColor?.apply {
            super.setNavigationIcon(icon.tint(this))
        }
    }
}
