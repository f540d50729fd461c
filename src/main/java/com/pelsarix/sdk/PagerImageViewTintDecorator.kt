/*
 * Theme-engine decorator for ImageView. When the view's layout sets the
 * TintedImageView_tintEnabled flag, the image is tinted with the pager UI theme's on-background
 * color.
 */
package com.pelsarix.sdk

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.widget.ImageView

import com.pelsarix.sdk.themeengine.ThemeEngineAttributeSetDecorator

class PagerImageViewTintDecorator : ThemeEngineAttributeSetDecorator<ImageView>() {

    override fun getType() = ImageView::class.java

    override fun styleable() = ResourceIds.styleable.TintedImageView

    override fun defStyle() = 0

    override fun defStyleRes() = 0

    override fun apply(view: ImageView, typedArray: TypedArray) {
        // Defaults to false, so image views without the attribute keep their own tint.
        val tintEnabled = typedArray.getBoolean(ResourceIds.styleable.TintedImageView_tintEnabled, false)
        if (tintEnabled) {
            // A missing theme or color leaves the tint unchanged.
            val color = Pager.pagerUITheme()?.onBackgroundColor()
            color?.run {
                view.imageTintList = ColorStateList.valueOf(this.toInt())
            }
        }
    }
}
