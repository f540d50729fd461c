/*
 * Themes an AppCompatEditText in two steps: the on-background colour goes to the text and the
 * hint, and the primary colour goes to the background, text highlight and cursor.
 */
package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.AppCompatEditText

import com.pelsarix.sdk.themeengine.helpers.tintBackground
import com.pelsarix.sdk.themeengine.helpers.tintCursor
import com.pelsarix.sdk.themeengine.helpers.tintHighlightColor
import com.pelsarix.sdk.themeengine.helpers.tintHintWithAlpha

class ThemeEngineEditTextConfigurations :
        ThemeEngineConfigurations<AppCompatEditText>({ helper ->
                val view = helper.view
                val themeEngine = helper.themeEngine

                val primaryColor = themeEngine.primaryColor
                val textColor = themeEngine.onBackgroundColor

                if (textColor != null) {
                        view.setTextColor(textColor)

                        // The hint is tinted from the same colour as the text, and only when that
                        // colour is non-null.
                        view.tintHintWithAlpha(textColor)
                }

                /**
                 * All three primary-colour tints share one null check, so either all of them apply
                 * or none does.
                 */
                if (primaryColor != null) {
                        view.tintBackground(primaryColor.toInt())
                        view.tintHighlightColor(primaryColor.toInt())
                        view.tintCursor(primaryColor.toInt())
                }
        })
