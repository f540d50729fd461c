/*
 * Labeled text view that, when attached to a window, picks a theme font chosen by its tag, colours
 * its inner edit text with the primary text colour and tints that edit text with the accent
 * colour. The tint colour and dark flag are kept so refreshDrawableState can reapply the tint.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;

public final class AestheticLabeledTextView extends LabeledTextView {
  public Integer lastColor = null;
  public boolean isDark;

  public AestheticLabeledTextView(Context context) {
    super(context);
  }

  public AestheticLabeledTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void invalidateColors(int color, boolean isDark) {
    lastColor = color;
    this.isDark = isDark;
    // getEditText can return null. In that case the colour and flag are still recorded but nothing
    // is tinted.
    if (getEditText() != null) {
      TintHelperKt.setTintAuto(getEditText(), color, true, isDark);
    }
  }

  private Boolean isHeading() {
    // A null tag, or any tag other than this marker, gives false. A tag that is not a String fails
    // the cast with ClassCastException.
    return ":aesthetic_heading".equals((String) getTag());
  }

  private Boolean isTitle() {
    return ":aesthetic_title".equals((String) getTag());
  }

  /**
   * Title is tested before heading. For example, the tag ":aesthetic_title" yields
   * "titleTypeface", and no tag yields "regularTypeface".
   */
  private String typeFace() {
    if (isTitle()) {
      return "titleTypeface";
    } else if (isHeading()) {
      return "headingTypeface";
    } else {
      return "regularTypeface";
    }
  }

  private void updateFont(AestheticFont font) {
    setTypeface(font.getTypeface());
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // The typeface stays unchanged when the theme has no font under that key.
    final AestheticFont font = Aesthetic.get().font(typeFace());
    if (font != null) {
      updateFont(font);
    }


    final Integer color = Aesthetic.get().textColorPrimaryValue();
    if (getEditText() != null && color != null) {
      getEditText().setTextColor(color);
    }

    final Integer linkColor = Aesthetic.get().colorAccentValue();
    final boolean isDark = Aesthetic.get().isDarkValue();

    if (linkColor != null) {
      invalidateColors(linkColor, isDark);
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
