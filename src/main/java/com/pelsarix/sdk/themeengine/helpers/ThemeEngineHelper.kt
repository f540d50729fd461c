/*
 * Groups a view, its ThemeEngine and optional XML attributes into one value-equal holder.
 */
package com.pelsarix.sdk.themeengine.helpers

import android.util.AttributeSet
import android.view.View
import com.pelsarix.sdk.themeengine.ThemeEngine

data class ThemeEngineHelper<T : View>(
    val view: T,
    val themeEngine: ThemeEngine,
    val attributeSet: AttributeSet? = null
)
