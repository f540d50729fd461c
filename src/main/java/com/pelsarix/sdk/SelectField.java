/*
 * Turns an auto-complete text view into a read-only drop-down picker: a click opens the list, and
 * choosing an item stores its index, closes the list and tells the listener; value() then looks
 * that index up in the adapter.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

public class SelectField extends AppCompatAutoCompleteTextView
    implements AdapterView.OnItemClickListener, View.OnClickListener {

  public interface Listener {
    void onValueSelected(int position);
  }

  /**
   * Flipped by each click and cleared by an item choice, so the click after a choice opens the
   * list again.
   */
  public boolean opened;
  /**
   * -1 means nothing is chosen yet, and value() then returns null.
   */
  public int position = -1;
  public Listener listener;

  public SelectField(Context context) {
    this(context, null);
  }

  public SelectField(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnItemClickListener(this);
    setOnClickListener(this);
    // With no key listener and no focus, a tap reaches onClick instead of editing the text.
    setKeyListener(null);
    setFocusable(false);
    dismissDropDown();
  }

  public int getPosition() {
    return position;
  }

  public void onChangeValueListener(Listener listener) {
    this.listener = listener;
  }

  @Override public void onClick(View view) {
    if (!opened) {
      showDropDown();
    }
    opened = !opened;
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    this.position = position;
    dismissDropDown();
    if (listener != null) {
      listener.onValueSelected(position);
    }
    opened = false;
  }

  @Override
  public void setCompoundDrawablesWithIntrinsicBounds(Drawable left,
      Drawable top,
      Drawable right,
      Drawable bottom) {
    final Drawable endIcon =
        ContextCompat.getDrawable(getContext(), R.drawable.pager_ic_arrow_drop_down_black_24dp);
    if (endIcon != null) {
      // mutate() keeps this alpha (66 of 255) off other drawables that share the resource; when
      // the icon loads, the arrow replaces any right drawable passed in.
      endIcon.mutate().setAlpha(66);
      right = endIcon;
    }
    super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
  }

  public Object value() {
    return position == -1 ? null : getAdapter().getItem(position);
  }
}
