/*
 * Gives Chip an empty callback, so only the engine's decorators change it.
 */
package com.pelsarix.sdk.themeengine.configurations

import com.google.android.material.chip.Chip

class ThemeEngineChipConfigurations :
        ThemeEngineConfigurations<Chip>({ helper ->
        })
