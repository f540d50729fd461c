/*
 * Shows an error title, message and retry button filled in from a Throwable. Both
 * configureViewWithThrowable overloads turn the throwable into text through mapThrowable and wrap
 * their retry action in a lambda for configureView. configureView sets the texts and a debounced
 * click handler, then returns this view so the call can be chained. The child views are looked up
 * once in init, right after the layout is inflated into this view.
 */
package com.pelsarix.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

internal class PagerErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val retryTitle: TextView
    private val retryMessage: TextView
    private val retryButton: Button

    init {
        LayoutInflater.from(context).inflate(R.layout.pager_layout_retry, this, true)
        retryTitle = findViewById(R.id.pager_retry_title)
        retryMessage = findViewById(R.id.pager_retry_message)
        retryButton = findViewById(R.id.pager_retry_button)
    }

    fun configureViewWithThrowable(throwable: Throwable, retryAction: RetryListener): PagerErrorView {
        val message = throwable.mapThrowable(context)
        return configureView(message.title, message.message) { retryAction.onRetry() }
    }

    fun configureViewWithThrowable(throwable: Throwable, retryAction: () -> Unit): PagerErrorView {
        val message = throwable.mapThrowable(context)
        return configureView(message.title, message.message) { retryAction() }
    }

    private fun configureView(title: String?, message: String?, retryAction: () -> Unit): PagerErrorView {
        retryTitle.text = title
        retryMessage.text = message
        retryButton.setOnDebouncedClickListener { retryAction() }
        return this
    }

    fun hide() {
        visibility = GONE
    }

    fun show() {
        visibility = VISIBLE
    }

    /**
     * Declared as a fun interface so callers can pass a lambda for the retry action.
     */
    fun interface RetryListener {
        fun onRetry()
    }
}
