/*
 * Colors a Toolbar from the theme engine. ThemeEngineToolbarConfigurations passes
 * OnApplyToolbarConfigurations to its base class, and that function sets the background and title
 * colors using the helper's view and engine.
 */
package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.Toolbar

import com.pelsarix.sdk.themeengine.helpers.ThemeEngineHelper

class ThemeEngineToolbarConfigurations :
        ThemeEngineConfigurations<Toolbar>(OnApplyToolbarConfigurations)

/**
 * Background and title colors apply independently; a null one is skipped and keeps the toolbar's
 * own.
 */
internal object OnApplyToolbarConfigurations : (ThemeEngineHelper<Toolbar>) -> Unit {
    override fun invoke(helper: ThemeEngineHelper<Toolbar>) {
        val view = helper.view
        val toolbarBackgroundColor = helper.themeEngine.toolbarBackgroundColor
        val toolbarTitleColor = helper.themeEngine.toolbarTitleColor

        toolbarBackgroundColor?.let {
            // Each color is converted with toInt() before it is handed to the view.
            view.setBackgroundColor(it.toInt())
        }

        toolbarTitleColor?.let {
            view.setTitleTextColor(it.toInt())
        }
    }
}
