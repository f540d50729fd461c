/*
 * Separator text view that, when attached to a window, sets its typeface from the theme font
 * registered under a key chosen by its tag.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class AestheticSeparatorTextView extends SeparatorTextView {
  public AestheticSeparatorTextView(Context context) {
    super(context);
  }

  public AestheticSeparatorTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AestheticSeparatorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private Boolean isHeading() {
    // getTag is cast to String, so a tag of another type throws ClassCastException. A null tag
    // compares as no match.
    return ":aesthetic_heading".equals((String) getTag());
  }

  private Boolean isTitle() {
    return ":aesthetic_title".equals((String) getTag());
  }

  /**
   * Order matters here: title is tested first, then heading, with "regularTypeface" as the
   * default.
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

    // When no font is found, the typeface set at construction is left untouched.
    final AestheticFont font = Aesthetic.get().font(typeFace());
    if (font != null) {
      updateFont(font);
    }
  }
}
