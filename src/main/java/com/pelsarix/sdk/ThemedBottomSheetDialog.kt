/*
 * Bottom sheet dialog base that paints each content view passed to setContentView(View) with the
 * pager theme's background colour, when a theme is set.
 */
package com.pelsarix.sdk

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

abstract class ThemedBottomSheetDialog(context: Context) : BottomSheetDialog(context) {

    private fun applyPagerUITheming(contentView: View) {
        Pager.pagerUITheme()?.let {
            contentView.setBackgroundColor(it.backgroundColor())
        }
    }

    override fun setContentView(view: View) {
        applyPagerUITheming(view)
        super.setContentView(view)
    }
}
