/*
 * Provides a base for decorators that read one styleable's attributes from views of a given type
 * and pass them to apply. decorate checks the view type, runs propagateAttrs and resolves the
 * styled attributes. It calls apply at most once, and only if any attribute carries a value, then
 * always recycles the array.
 */
package com.pelsarix.sdk.themeengine

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.pelsarix.sdk.themeengine.decorators.ThemeEngineDecorator

abstract class ThemeEngineAttributeSetDecorator<T : View> : ThemeEngineDecorator {
    abstract fun getType(): Class<T>
    abstract fun styleable(): IntArray
    abstract fun defStyle(): Int
    abstract fun defStyleRes(): Int
    abstract fun apply(view: T, typedArray: TypedArray)

    var propagateAttrs: ((T, AttributeSet?) -> Unit)? = null

    /**
     * obtainStyledAttributes takes values from the XML attrs first, then from the theme's defStyle
     * attribute, then from defStyleRes.
     */
    private fun obtainAttributes(context: Context, attrs: AttributeSet?): TypedArray {
        return context.theme.obtainStyledAttributes(
            attrs,
            styleable(),
            defStyle(),
            defStyleRes()
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun decorate(view: View, attrs: AttributeSet?) {
        val isType =
            getType().isAssignableFrom(view.javaClass) || view.javaClass.isAssignableFrom(getType().javaClass)
        if (isType) {
            // This runs for every matching view, even when no attribute turns out to have a value.
            propagateAttrs?.invoke(view as T, attrs)
            val ta = obtainAttributes(view.context, attrs)

            try {
                // Apply once, as soon as any attribute carries a value
                for (index in 0 until ta.length()) {
                    val tv = TypedValue()

                    if (!ta.hasValue(index)) {
                        continue
                    }
                    val val_ = ta.getValue(index, tv)
                    if (val_) {
                        apply(view as T, ta)
                        break
                    }
                }
            } finally {
                // Recycling in finally releases the array even when apply throws, and the array
                // must not be read after this point.
                ta.recycle()
            }
        }
    }
}
