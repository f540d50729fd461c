/*
 * Adjusts AppCompatButton height and corner radius from engine values, but only on buttons whose
 * XML opts in through the buttonHeight and buttonCorner flags of the ThemeEngine_Decorator
 * styleable. Both flags default to false, so a button without them is left alone.
 */
package com.pelsarix.sdk.themeengine.decorators

import android.content.res.TypedArray

import androidx.appcompat.widget.AppCompatButton

import com.pelsarix.sdk.themeengine.R
import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.ThemeEngineAttributeSetDecorator
import com.pelsarix.sdk.themeengine.helpers.changeButtonHeight
import com.pelsarix.sdk.themeengine.helpers.changeCornerRadius

class ThemeEngineButtonsDecorator : ThemeEngineAttributeSetDecorator<AppCompatButton>() {

    /**
     * Both values are read lazily on first use, so the engine is queried once per decorator
     * instance rather than at construction; a null value skips that change even when its flag is
     * set.
     */
    private val buttonHeight: Float? by lazy { ThemeEngine.get().buttonHeight }
    private val buttonCornerRadius: Float? by lazy { ThemeEngine.get().buttonCornerRadius }

    override fun getType(): Class<AppCompatButton> = AppCompatButton::class.java

    override fun styleable(): IntArray {
        return R.styleable.ThemeEngine_Decorator
    }

    override fun apply(view: AppCompatButton, typedArray: TypedArray) {
        val isCorner =
            typedArray.getBoolean(R.styleable.ThemeEngine_Decorator_buttonCorner, false)
        val isHeightChange =
            typedArray.getBoolean(R.styleable.ThemeEngine_Decorator_buttonHeight, false)

        if (isHeightChange) {
            buttonHeight?.let { view.changeButtonHeight(it) }
        }

        // The height and corner changes are independent, so a button may get either, both or
        // neither.
        if (isCorner) {
            buttonCornerRadius?.let { view.changeCornerRadius(it) }
        }
    }

    override fun defStyle(): Int {
        return 0
    }

    override fun defStyleRes(): Int {
        return 0
    }
}
