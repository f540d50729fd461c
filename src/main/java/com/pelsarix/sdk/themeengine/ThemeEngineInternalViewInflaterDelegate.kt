/*
 * Decides which themed view, if any, to build for a layout tag while the theme engine is enabled.
 * Registered delegates are asked first, and the first view one of them returns is passed through
 * every registered decorator. If no delegate answers, the tag name is matched against the
 * constants in the companion object. A match builds a concrete widget and, in every branch except
 * the menu item, applies the matching configuration through applyTheme. A null result means the
 * caller has to build the view itself.
 */
package com.pelsarix.sdk.themeengine

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.Switch

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.SwitchCompat

import com.google.android.material.chip.Chip
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineAppCompatAutoCompleteTextViewConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineButtonConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineCheckBoxConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineChipConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineEditTextConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineFloatingActionButtonConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineProgressBarConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineRadioButtonConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineSwitchCompatConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineSwitchConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineTextInputEditTextConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineTextInputLayoutConfigurations
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineToolbarConfigurations
import com.pelsarix.sdk.themeengine.decorators.ThemeEngineDecorator
import com.pelsarix.sdk.themeengine.helpers.applyTheme
import com.pelsarix.sdk.themeengine.views.ThemeEngineMenuItem
import com.pelsarix.sdk.themeengine.views.ThemeEngineTextInputEditText
import com.pelsarix.sdk.themeengine.views.ThemeEngineToolbar

/**
 * The engine is read once, when the delegate is constructed, and is ThemeEngine.get() unless one
 * is passed in. Later reads of enabled, delegates and decorators go through this same reference.
 */
internal class ThemeEngineInternalViewInflaterDelegate(
    val themeEngine: ThemeEngine = ThemeEngine.get()
) : ThemeEngineViewInflaterDelegate {
    /**
     * Returns a themed view for the given tag, or null when the tag is not handled here. Because
     * null means "not mine", callers fall back to their own inflation, so returning null is the
     * safe default for unknown tags.
     */
    override fun createView(context: Context, name: String?, attrs: AttributeSet?): View? {
        // When the engine is disabled, both the delegates and the name table are skipped, so
        // nothing in this class builds or themes a view.
        if (!themeEngine.enabled) {
            return null
        }

        // Delegates are tried in list order and the first non-null view wins, so an earlier
        // delegate shadows later ones for the same tag. A delegate can therefore take over any
        // tag, including those in the table below.
        themeEngine.delegates.forEach {
            val view = it.createView(context, name, attrs)
            if (view != null) {
                // Decorators run only on views from delegates. Views from the name table below are
                // never decorated here, so moving a tag between the two paths changes whether
                // decorators see it.
                themeEngine.decorators.forEach { decorator: ThemeEngineDecorator ->
                    decorator.decorate(view, attrs)
                }

                // Returning from inside forEach leaves createView at once. The remaining delegates
                // and the name table are not consulted.
                return view
            }
        }

        // The match is an exact, case-sensitive string comparison. A null name or any unlisted tag
        // reaches else and yields null. Several aliases can share one branch, so the
        // support-library and androidx names of a widget build the same class.
        return when (name) {
            TOOLBAR, TOOLBAR_COMPAT_WIDGET, ANDROIDX_APPCOMPAT_TOOLBAR_WIDGET -> // Allow ThemeEngineToolbar views
                ThemeEngineToolbar(context, attrs).applyTheme(attrs, ThemeEngineToolbarConfigurations())
            TEXT_INPUT_LAYOUT_MATERIAL_WIDGET, TEXT_INPUT_LAYOUT_SUPPORT_DESIGN_WIDGET ->
                TextInputLayout(context, attrs).applyTheme(attrs, ThemeEngineTextInputLayoutConfigurations())
            TEXT_INPUT_EDIT_TEXT_SUPPORT_DESIGN_WIDGET, TEXT_INPUT_EDIT_TEXT_MATERIAL_WIDGET ->
                ThemeEngineTextInputEditText(context, attrs).applyTheme(attrs, ThemeEngineTextInputEditTextConfigurations())
            EDITTEXT_COMPAT_WIDGET, ANDROIDX_EDITTEXT_APPCOMPAT_WIDGET ->
                AppCompatEditText(context, attrs).applyTheme(attrs, ThemeEngineEditTextConfigurations())
            ANDROIDX_CHECKBOX_APPCOMPAT_WIDGET ->
                AppCompatCheckBox(context, attrs).applyTheme(attrs, ThemeEngineCheckBoxConfigurations())
            ANDROIDX_RADIOBUTTON_APPCOMPAT_WIDGET ->
                AppCompatRadioButton(context, attrs).applyTheme(attrs, ThemeEngineRadioButtonConfigurations())
            SWITCH ->
                Switch(context, attrs).applyTheme(attrs, ThemeEngineSwitchConfigurations())
            PROGRESS_BAR_WIDGET ->
                ProgressBar(context, attrs).applyTheme(attrs, ThemeEngineProgressBarConfigurations())
            SWITCH_COMPAT_WIDGET, ANDROIDX_SWITCH_APPCOMPAT_WIDGET ->
                SwitchCompat(context, attrs).applyTheme(attrs, ThemeEngineSwitchCompatConfigurations())
            BUTTON_COMPAT_WIDGET, ANDROIDX_BUTTON_APPCOMPAT_WIDGET ->
                AppCompatButton(context, attrs).applyTheme(attrs, ThemeEngineButtonConfigurations())
            FLOATING_BUTTON_SUPPORT_DESIGN_WIDGET, FLOATING_BUTTON_MATERIAL_DESIGN_WIDGET ->
                FloatingActionButton(context, attrs).applyTheme(attrs, ThemeEngineFloatingActionButtonConfigurations())
            // The menu item view is returned without applyTheme, so any theming it gets comes from
            // ThemeEngineMenuItem itself.
            MENU_ITEM, ANDROIDX_MENU_ITEM ->
                ThemeEngineMenuItem(context, attrs)
            AUTOCOMPLETE_TEXTVIEW_APPCOMPAT_WIDGET, ANDROIDX_AUTOCOMPLETE_TEXTVIEW_APPCOMPAT_WIDGET ->
                AppCompatAutoCompleteTextView(context, attrs).applyTheme(attrs, ThemeEngineAppCompatAutoCompleteTextViewConfigurations())
            // Only this one chip tag is matched. Any other chip tag falls through to else and
            // returns null.
            ANDROID_CHIP_SUPPORT_DESIGN_WIDGET ->
                Chip(context, attrs).applyTheme(attrs, ThemeEngineChipConfigurations())
            else -> null
        }
    }

    /**
     * Short names such as "Toolbar", "Switch" and "ProgressBar" match tags written without a
     * package in layouts. The dotted names must match the fully qualified tag exactly, so a typo
     * here silently sends that tag down the null path.
     */
    companion object {
        const val TOOLBAR = "Toolbar"
        const val TOOLBAR_COMPAT_WIDGET = "android.support.v7.widget.Toolbar"
        const val ANDROIDX_APPCOMPAT_TOOLBAR_WIDGET = "androidx.appcompat.widget.Toolbar"
        const val TEXT_INPUT_LAYOUT_SUPPORT_DESIGN_WIDGET = "android.support.design.widget.TextInputLayout"
        const val TEXT_INPUT_LAYOUT_MATERIAL_WIDGET = "com.google.android.material.textfield.TextInputLayout"
        const val EDITTEXT_COMPAT_WIDGET = "android.support.v7.widget.AppCompatEditText"
        const val ANDROIDX_EDITTEXT_APPCOMPAT_WIDGET = "androidx.appcompat.widget.AppCompatEditText"
        const val BUTTON_COMPAT_WIDGET = "android.support.v7.widget.AppCompatButton"
        const val ANDROIDX_BUTTON_APPCOMPAT_WIDGET = "androidx.appcompat.widget.AppCompatButton"
        const val ANDROIDX_CHECKBOX_APPCOMPAT_WIDGET = "androidx.appcompat.widget.AppCompatCheckBox"
        const val ANDROIDX_RADIOBUTTON_APPCOMPAT_WIDGET = "androidx.appcompat.widget.AppCompatRadioButton"
        const val TEXT_INPUT_EDIT_TEXT_SUPPORT_DESIGN_WIDGET = "android.support.design.widget.TextInputEditText"
        const val TEXT_INPUT_EDIT_TEXT_MATERIAL_WIDGET = "com.google.android.material.textfield.TextInputEditText"
        const val FLOATING_BUTTON_SUPPORT_DESIGN_WIDGET = "android.support.design.widget.FloatingActionButton"
        const val FLOATING_BUTTON_MATERIAL_DESIGN_WIDGET = "com.google.android.material.floatingactionbutton.FloatingActionButton"
        const val SWITCH = "Switch"
        const val SWITCH_COMPAT_WIDGET = "android.support.v7.widget.SwitchCompat"
        const val ANDROIDX_SWITCH_APPCOMPAT_WIDGET = "androidx.appcompat.widget.SwitchCompat"
        const val PROGRESS_BAR_WIDGET = "ProgressBar"
        const val MENU_ITEM = "android.support.v7.view.menu.ActionMenuItemView"
        const val ANDROIDX_MENU_ITEM = "androidx.appcompat.view.menu.ActionMenuItemView"
        const val AUTOCOMPLETE_TEXTVIEW_APPCOMPAT_WIDGET = "android.support.v7.widget.AppCompatAutoCompleteTextView"
        const val ANDROIDX_AUTOCOMPLETE_TEXTVIEW_APPCOMPAT_WIDGET = "androidx.appcompat.widget.AppCompatAutoCompleteTextView"
        const val ANDROID_CHIP_SUPPORT_DESIGN_WIDGET = "android.support.design.chip.Chip"
    }
}
