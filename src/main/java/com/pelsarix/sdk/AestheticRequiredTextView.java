/*
 * Required-field label that, when attached, takes the theme's primary text colour and renders with
 * the accent colour.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;

public final class AestheticRequiredTextView extends RequiredTextView {
  public AestheticRequiredTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();

    final Integer label = Aesthetic.get().textColorPrimaryValue();
    final Integer color = Aesthetic.get().colorAccentValue();

    // If the text or either colour is missing, nothing at all is changed.
    if (getText() == null || label == null || color == null) {
      return;
    }

    setTextColor(label);
    render(color);
  }
}
