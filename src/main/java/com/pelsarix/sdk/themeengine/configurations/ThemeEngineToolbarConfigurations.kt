package com.pelsarix.sdk.themeengine.configurations

import androidx.appcompat.widget.Toolbar

class ThemeEngineToolbarConfigurations :
        ThemeEngineConfigurations<Toolbar>(ThemeEngineToolbarConfigurations1)
