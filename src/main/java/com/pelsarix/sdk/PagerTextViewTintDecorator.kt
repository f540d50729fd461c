/*
 * Theme-engine decorator that colors TextView text from the chat theme, chosen by the
 * TintedTextView_chatMessageColor attribute (0 outgoing, 1 incoming). Text and links both get the
 * side's text color.
 */
package com.pelsarix.sdk

import android.content.res.TypedArray
import android.widget.TextView

import com.pelsarix.sdk.themeengine.ThemeEngineAttributeSetDecorator

class PagerTextViewTintDecorator : ThemeEngineAttributeSetDecorator<TextView>() {

  override fun getType() = TextView::class.java

  override fun styleable() = ResourceIds.styleable.TintedTextView

  override fun defStyle() = 0

  override fun defStyleRes() = 0

  override fun apply(view: TextView, typedArray: TypedArray) {
    // Any value other than 0 or 1, including the default -1, leaves the view as inflated.
    when (typedArray.getInt(ResourceIds.styleable.TintedTextView_chatMessageColor, -1)) {
      0 -> tintOutgoing(view)
      1 -> tintIncoming(view)
    }
  }

  private fun tintIncoming(view: TextView) {
    val chatConfig = Pager.pagerUITheme().pagerUIConfigChat()
    val textColor = chatConfig?.incoming()?.textColor()
    textColor?.let {
      view.setTextColor(it.toInt())
      // Links get the same color as the body text rather than the default link color.
      view.setLinkTextColor(it.toInt())
    }
  }

  private fun tintOutgoing(view: TextView) {
    val chatConfig = Pager.pagerUITheme().pagerUIConfigChat()
    val textColor = chatConfig?.outgoing()?.textColor()
    textColor?.let {
      view.setTextColor(it.toInt())
      view.setLinkTextColor(it.toInt())
    }
  }
}
