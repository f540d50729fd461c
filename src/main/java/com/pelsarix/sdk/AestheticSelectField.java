/*
 * Select field whose only theming is its typeface: when attached, it looks up the theme font keyed
 * by its tag and applies that font if one exists.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;

public final class AestheticSelectField extends SelectField {
  public AestheticSelectField(Context context) {
    super(context);
  }

  public AestheticSelectField(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private Boolean isHeading() {
    return ":aesthetic_heading".equals((String) getTag());
  }

  private Boolean isTitle() {
    return ":aesthetic_title".equals((String) getTag());
  }

  /**
   * The title marker is checked before the heading marker, so ":aesthetic_title" gives
   * "titleTypeface"; no tag or any other tag gives "regularTypeface".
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

  /**
   * Used for every font key, not only for headings.
   */
  private void updateHeadingFont(AestheticFont font) {
    setTypeface(font.getTypeface());
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();

    final AestheticFont font = Aesthetic.get().font(typeFace());
    if (font != null) {
      updateHeadingFont(font);
    }
  }
}
