/*
 * Tints the ViewPager's edge glow with the accent color from Aesthetic, through EdgeGlowUtil, when
 * it is attached. If no accent color is available, nothing changes.
 */
package com.pelsarix.sdk

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet

class AestheticViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private fun invalidateColors(color: Int) {
        EdgeGlowUtil.setEdgeGlowColor(this, color)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Aesthetic.get()
                .colorAccentValue()
                ?.let {
                    invalidateColors(it)
                }
    }



}
