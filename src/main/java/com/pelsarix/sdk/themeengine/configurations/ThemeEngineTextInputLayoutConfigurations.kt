package com.pelsarix.sdk.themeengine.configurations

import com.google.android.material.textfield.TextInputLayout

class ThemeEngineTextInputLayoutConfigurations :
        ThemeEngineConfigurations<TextInputLayout>(ThemeEngineTextInputLayoutConfigurations1)
