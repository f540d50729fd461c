/*
 * Extension helpers for views: fade-in and fade-out animations, a removable chip setup and a
 * debounced click listener. Both fades run for 250 ms. They differ in when visibility changes, so
 * each fade stays visible on screen.
 */
@file:JvmName("ViewUtils")

package com.pelsarix.sdk

import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener

import com.google.android.material.chip.Chip

private const val SHORT_DURATION = 250L

fun View.visibleAnim() =
    ViewCompat
        .animate(this)
        .alpha(1F)
        .setDuration(SHORT_DURATION)
        .setListener(object : ViewPropertyAnimatorListener {
            override fun onAnimationStart(view: View) {
                // Set at the start, or a view that was INVISIBLE would fade in unseen.
                this@visibleAnim.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(view: View) {}

            override fun onAnimationEnd(view: View) {}
        })
        .start()

fun View.invisibleAnim() =
    ViewCompat
        .animate(this)
        .alpha(0F)
        .setDuration(SHORT_DURATION)
        .setListener(object : ViewPropertyAnimatorListener {
            override fun onAnimationStart(view: View) {
            }

            override fun onAnimationCancel(view: View) {}

            override fun onAnimationEnd(view: View) {
                // Hidden only at the end so the fade to alpha 0 can be seen; alpha stays at 0
                // afterwards.
                this@invisibleAnim.visibility = View.INVISIBLE
            }
        })
        .start()

/**
 * Only the close icon stays active. The option id is stored in the tag and read back from the
 * clicked view, so removeListener gets that id and the chip.
 */
fun Chip.set(optionId: String, label: String, removeListener: (String, View) -> Unit): Chip {
    id = View.generateViewId()
    isClickable = false
    isCheckable = false
    isCheckedIconVisible = false
    isFocusable = false
    isCloseIconVisible = true
    text = label
    tag = optionId
    setOnCloseIconClickListener { v ->
        val id = v.tag.toString()
        removeListener(id, v)
    }
    return this
}

inline fun View.setOnDebouncedClickListener(
    crossinline onDebouncedClick: (view: View) -> Unit
) = setOnClickListener(
    object : OnDebouncedClickListener() {
        // Passes the receiver view, not the clicked one; when a click counts is decided by
        // OnDebouncedClickListener.
        override fun onDebouncedClick() = onDebouncedClick(this@setOnDebouncedClickListener)
    }
)
