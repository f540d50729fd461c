package com.pelsarix.sdk

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Simple base class for view holders with binders
 */
internal abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Fills itemView from one item; each subclass defines the mapping.
     */
    abstract fun bind(item: T)
}
