/*
 * Link text view that, when attached to a window, takes its font from the theme by tag, its text
 * colour from the primary text colour and its link colour from the accent colour, skipping any
 * value the theme leaves null. It keeps no state and does nothing extra when the drawable state
 * refreshes.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class AestheticLinkTextView extends LinkTextView {
  public AestheticLinkTextView(Context context) {
    super(context);
  }

  public AestheticLinkTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AestheticLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private Boolean isHeading() {
    // getTag is cast to String, so a tag of another type throws. A null tag simply does not match.
    return ":aesthetic_heading".equals((String) getTag());
  }

  private Boolean isTitle() {
    return ":aesthetic_title".equals((String) getTag());
  }

  /**
   * ":aesthetic_title" is checked first, then ":aesthetic_heading"; any other tag, or none,
   * selects "regularTypeface".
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

    final AestheticFont font = Aesthetic.get().font(typeFace());
    if (font != null) {
      updateFont(font);
    }

    final Integer textColor = Aesthetic.get().textColorPrimaryValue();
    if (textColor != null) {
      setTextColor(textColor);
    }

    final Integer linkColor = Aesthetic.get().colorAccentValue();
    if (linkColor != null) {
      setLinkColor(linkColor);
    }
  }
}
