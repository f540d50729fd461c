/*
 * Image view that can tint its image with one solid color. Each constructor first sets the tint
 * color to the theme's colorPrimary. The constructors that take XML attributes then read
 * tintEnabled, which defaults to false. The stored color is applied only while tinting is on, and
 * turning tinting off removes the tint list without losing the color.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

public class TintedImageView extends AppCompatImageView {

  private ColorStateList colorList;
  /**
   * With tinting off, colorList is kept but not applied, so enabling it later brings back the last
   * color set.
   */
  private boolean tintEnabled = false;

  public TintedImageView(Context context) {
    super(context);
    init();
  }

  public TintedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
    // customize runs after init so that tintEnabled from XML is applied to the color init already
    // chose.
    customize(attrs);
  }

  public TintedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
    customize(attrs);
  }

  private void customize(AttributeSet attrs) {
    TypedArray a =
        getContext().obtainStyledAttributes(attrs, ResourceIds.styleable.TintedImageView);
    setTintEnabled(a.getBoolean(ResourceIds.styleable.TintedImageView_tintEnabled, false));
    a.recycle();
  }

  /**
   * Reads colorPrimary through the context's styled attributes. If the attribute cannot be
   * resolved, it returns 0.
   */
  @ColorInt private int getPrimaryColor() {
    TypedValue typedValue = new TypedValue();

    int[] attribute = new int[] { androidx.appcompat.R.attr.colorPrimary };
    TypedArray array = getContext().obtainStyledAttributes(typedValue.data, attribute);
    int color = array.getColor(0, 0);

    array.recycle();
    return color;
  }

  private void init() {
    setTintColor(getPrimaryColor());
  }

  private void updateTintColor() {
    // Passing null removes any tint. invalidate then redraws the view with the new tint state.
    setImageTintList(tintEnabled ? colorList : null);
    invalidate();
  }

  /**
   * Stores the color even when tinting is off. It will only show once setTintEnabled(true) is
   * called.
   */
  public void setTintColor(int tintColor) {
    colorList = ColorStateList.valueOf(tintColor);
    updateTintColor();
  }

  public void setTintEnabled(boolean tintEnabled) {
    this.tintEnabled = tintEnabled;
    updateTintColor();
  }
}
