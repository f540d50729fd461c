/*
 * Plugs the theme engine into AppCompat's inflation by extending AppCompatViewInflater. For the
 * widget types AppCompat builds itself, each override lets the superclass build the view and then
 * passes it through applyTheme with that type's configuration. Any other tag reaches createView,
 * which asks ThemeEngineInternalViewInflaterDelegate first and uses the superclass only when the
 * delegate returns null.
 */
package com.pelsarix.sdk.themeengine

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView

import com.pelsarix.sdk.themeengine.configurations.ThemeEngineAppCompatAutoCompleteTextViewConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineAppCompatImageButtonConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineAppCompatImageViewConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineButtonConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineCheckBoxConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineEditTextConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineRadioButtonConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineTextviewConfigurations
import com.pelsarix.sdk.themeengine.helpers.applyTheme

import androidx.appcompat.app.AppCompatViewInflater

/**
 * The overrides are public so they can be called directly, not only by AppCompat's own inflation
 * path.
 */
internal class ThemeEngineViewInflater : AppCompatViewInflater() {
    /**
     * One delegate is kept per inflater, so the engine it reads is fixed when this inflater is
     * constructed.
     */
    private val delegate = ThemeEngineInternalViewInflaterDelegate()

    /**
     * Each create override keeps the superclass's return type and builds the view first, then
     * themes it. applyTheme therefore always receives a fully constructed AppCompat widget
     * together with the same attrs.
     */
    public override fun createTextView(context: Context?, attrs: AttributeSet?): AppCompatTextView {
        return super.createTextView(context, attrs).applyTheme(attrs, ThemeEngineTextviewConfigurations())
    }

    public override fun createButton(context: Context?, attrs: AttributeSet?): AppCompatButton {
        return super.createButton(context, attrs).applyTheme(attrs, ThemeEngineButtonConfigurations())
    }

    public override fun createEditText(context: Context?, attrs: AttributeSet?): AppCompatEditText {
        return super.createEditText(context, attrs).applyTheme(attrs, ThemeEngineEditTextConfigurations())
    }

    public override fun createCheckBox(context: Context?, attrs: AttributeSet?): AppCompatCheckBox {
        return super.createCheckBox(context, attrs).applyTheme(attrs, ThemeEngineCheckBoxConfigurations())
    }

    public override fun createRadioButton(context: Context?, attrs: AttributeSet?): AppCompatRadioButton {
        return super.createRadioButton(context, attrs).applyTheme(attrs, ThemeEngineRadioButtonConfigurations())
    }

    /**
     * This follows the same build-then-theme pattern as the other overrides, using the
     * auto-complete configuration.
     */
    public override fun createAutoCompleteTextView(context: Context?, attrs: AttributeSet?): AppCompatAutoCompleteTextView {
        return super.createAutoCompleteTextView(
            context,
            attrs
        ).applyTheme(attrs, ThemeEngineAppCompatAutoCompleteTextViewConfigurations())
    }

    /**
     * Image views and image buttons are themed here only. The delegate's name table has no entry
     * for either, so this is the one place they receive a configuration.
     */
    public override fun createImageView(context: Context?, attrs: AttributeSet?): AppCompatImageView {
        return super.createImageView(context, attrs).applyTheme(attrs, ThemeEngineAppCompatImageViewConfigurations())
    }

    public override fun createImageButton(context: Context?, attrs: AttributeSet?): AppCompatImageButton {
        return super.createImageButton(context, attrs).applyTheme(attrs, ThemeEngineAppCompatImageButtonConfigurations())
    }

    /**
     * AppCompatViewInflater uses this hook for tags it does not map to its own create methods. Any
     * null from the delegate, whether the engine is disabled or the tag is unknown, hands the tag
     * back to the superclass's default handling.
     */
    public override fun createView(context: Context, name: String?, attrs: AttributeSet?): View? {
        val view = delegate.createView(context, name, attrs)

        return view ?: super.createView(context, name, attrs)
    }
}
