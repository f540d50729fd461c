/*
 * Theme-engine decorator that colors TextInputEditText text from the chat theme. The
 * TintedTextView_chatMessageColor attribute picks the colors: 0 for outgoing, 1 for incoming. The
 * hint uses the same color at half its alpha.
 */
package com.pelsarix.sdk

import android.content.res.TypedArray

import com.google.android.material.textfield.TextInputEditText
import com.pelsarix.sdk.themeengine.ThemeEngineAttributeSetDecorator

class PagerTextInputEditTextTintDecorator : ThemeEngineAttributeSetDecorator<TextInputEditText>() {

  override fun getType() = TextInputEditText::class.java

  override fun styleable() = ResourceIds.styleable.TintedTextView

  override fun defStyle() = 0

  override fun defStyleRes() = 0

  override fun apply(view: TextInputEditText, typedArray: TypedArray) {
    // The default of -1, or any other value, matches no branch, so untagged fields keep their
    // colors.
    when (typedArray.getInt(ResourceIds.styleable.TintedTextView_chatMessageColor, -1)) {
      0 -> tintOutgoing(view)
      1 -> tintIncoming(view)
    }
  }

  private fun tintIncoming(view: TextInputEditText) {
    // A missing chat config, side or text color leaves the view untouched.
    val chatConfig = Pager.pagerUITheme().pagerUIConfigChat()
    val textColor = chatConfig?.incoming()?.textColor()
    textColor?.let {
      view.setTextColor(it.toInt())
      // Example: alpha 0xFF gives 255 * 0.5 = 127.5, which rounds to 128, so the hint is about
      // half as opaque as the text.
      view.setHintTextColor(it.toInt().adjustAlpha(0.5f))
    }
  }

  private fun tintOutgoing(view: TextInputEditText) {
    val chatConfig = Pager.pagerUITheme().pagerUIConfigChat()
    val textColor = chatConfig?.outgoing()?.textColor()
    textColor?.let {
      view.setTextColor(it.toInt())
      view.setHintTextColor(it.toInt().adjustAlpha(0.5f))
    }
  }
}
