/*
 * Adapts feedback values for a spinner whose first item acts as a hint. Position 0 cannot be
 * picked in the dropdown and is drawn in the hint color in both the closed view and the dropdown.
 * Other dropdown rows use the normal text color.
 */
package com.pelsarix.sdk

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat

internal class FeedbackSpinnerAdapter constructor(context: Context) :
    ArrayAdapter<FeedbackUIModel.Value>(
        context,
        R.layout.pager_feedback_spinner_view
    ) {

    /**
     * When set, this overrides the resource hint color. It is read on every draw, so a change
     * applies to views drawn afterwards.
     */
    var hintOnBackgroundColor: Int? = null
    private val hintColor: Int
        get() {
            return hintOnBackgroundColor ?: ContextCompat.getColor(
                context,
                R.color.pager_text_color_hint
            )
        }

    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = super.getDropDownView(position, convertView, parent)
        // The cast requires the dropdown layout's root view to be a TextView.
        val tv: TextView = view as TextView
        return if (position == 0) {
            // Set the hint text color
            tv.setTextColor(hintColor)
            tv
        } else {
            // Rows may be recycled through convertView, so each non-hint row resets its color.
            // Without this, a reused hint row would keep the hint color.
            tv.setTextColor(ContextCompat.getColor(view.context, R.color.pager_text_color))
            tv
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        if (position == 0) {
            (view as TextView).setTextColor(hintColor)
        }
        return view
    }

    init {
        // Dropdown rows use their own layout, separate from the closed-view layout passed to the
        // constructor.
        setDropDownViewResource(R.layout.pager_feedback_dropdown_view)
    }
}
