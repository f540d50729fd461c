/*
 * Themes a TextInputEditText much like the plain edit-text configuration, but the background is
 * tinted through tintBackgroundWrapper instead of tintBackground, and the primary-colour step runs
 * before the text-colour step.
 */
package com.pelsarix.sdk.themeengine.configurations

import com.google.android.material.textfield.TextInputEditText

import com.pelsarix.sdk.themeengine.helpers.tintBackgroundWrapper
import com.pelsarix.sdk.themeengine.helpers.tintCursor
import com.pelsarix.sdk.themeengine.helpers.tintHighlightColor
import com.pelsarix.sdk.themeengine.helpers.tintHintWithAlpha

class ThemeEngineTextInputEditTextConfigurations :
        ThemeEngineConfigurations<TextInputEditText>({ helper ->
                val textInput = helper.view
                val themeEngine = helper.themeEngine
                val primaryColor = themeEngine.primaryColor
                val textColor = themeEngine.onBackgroundColor

                if (primaryColor != null) {
                        // Highlight and cursor take the same primary colour as the background, so
                        // all three change together.
                        textInput.tintBackgroundWrapper(primaryColor.toInt())
                        textInput.tintHighlightColor(primaryColor.toInt())
                        textInput.tintCursor(primaryColor.toInt())
                }

                /**
                 * Text and hint both take the on-background colour, and a null colour leaves both
                 * untouched.
                 */
                if (textColor != null) {
                        textInput.setTextColor(textColor)
                        textInput.tintHintWithAlpha(textColor)
                }
        })
