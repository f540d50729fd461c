/*
 * Supplies an empty callback for AppCompatAutoCompleteTextView, so applying it runs only the
 * engine's decorators.
 */
package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

class ThemeEngineAppCompatAutoCompleteTextViewConfigurations :
        ThemeEngineConfigurations<AppCompatAutoCompleteTextView>({ helper ->
        })
