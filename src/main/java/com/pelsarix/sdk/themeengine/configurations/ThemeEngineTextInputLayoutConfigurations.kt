/*
 * Tints a TextInputLayout from the theme engine's colors. The configuration class passes
 * OnApplyTextInputLayoutConfigurations to its base class. When that object is invoked with a
 * helper, it reads the primary and on-background colors from the helper's theme engine and applies
 * each one only if it is set.
 */
package com.pelsarix.sdk.themeengine.configurations

import android.content.res.ColorStateList

import com.google.android.material.textfield.TextInputLayout
import com.pelsarix.sdk.themeengine.helpers.ThemeEngineHelper
import com.pelsarix.sdk.themeengine.helpers.tint

class ThemeEngineTextInputLayoutConfigurations :
        ThemeEngineConfigurations<TextInputLayout>(OnApplyTextInputLayoutConfigurations)

internal object OnApplyTextInputLayoutConfigurations : (ThemeEngineHelper<TextInputLayout>) -> Unit {
    override fun invoke(helper: ThemeEngineHelper<TextInputLayout>) {
        val view = helper.view
        val primaryColor = helper.themeEngine.primaryColor
        val onBackgroundColor = helper.themeEngine.onBackgroundColor

        // A null primary color leaves the view's tint as it was; the stored value is converted
        // with toInt before use.
        primaryColor?.let {
            view.tint(it.toInt())
        }
        onBackgroundColor?.let {
            // A single-color list gives the hint the same color in every state.
            view.defaultHintTextColor = ColorStateList.valueOf(it.toInt())
        }
    }
}
