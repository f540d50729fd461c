/*
 * Date field that, when attached to a window, applies the current theme's primary text colour,
 * secondary hint colour and accent tint, skipping any the theme leaves null. It remembers the last
 * tint colour and dark flag so refreshDrawableState can reapply the tint whenever the drawable
 * state changes.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;

public final class AestheticDateField extends DateField {
  /**
   * Null until an accent colour has been applied. While it is null, refreshDrawableState does no
   * retinting.
   */
  public Integer lastColor = null;
  public boolean isDark;

  public AestheticDateField(Context context) {
    super(context);
  }

  public AestheticDateField(Context context, AttributeSet attr) {
    super(context, attr);
  }

  private void invalidateColors(int color, boolean isDark) {
    lastColor = color;
    this.isDark = isDark;
    TintHelperKt.setTintAuto(this, color, true, isDark);
  }

  /**
   * The text and hint colours are not remembered, so only the accent tint is redone on a state
   * refresh.
   */
  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();


    final Integer textColor = Aesthetic.get().textColorPrimaryValue();
    if (textColor != null){
      setTextColor(textColor);
    }

    final Integer hintTextColor = Aesthetic.get().textColorSecondaryValue();
    if (hintTextColor != null){
      setHintTextColor(hintTextColor);
    }

    final Integer color = Aesthetic.get().colorAccentValue();
    final boolean isDark = Aesthetic.get().isDarkValue();

    if (color != null) {
      invalidateColors(color, isDark);
    }
  }

  // Auto-Tinting

  @Override public void refreshDrawableState() {
    super.refreshDrawableState();
    if (lastColor != null) {
      invalidateColors(lastColor, isDark);
    }
  }
}
