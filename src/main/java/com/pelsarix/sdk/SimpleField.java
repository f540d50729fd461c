/*
 * Text field that returns its current text as a String and registers watchers for text changes.
 */
package com.pelsarix.sdk;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;

public class SimpleField extends AppCompatEditText {

  public SimpleField(Context context) {
    super(context);
  }

  public SimpleField(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public String content() {
    return getText().toString();
  }

  public void onTextChanged(SimpleWatcher simpleWatcher) {
    // Each call adds another watcher, and earlier ones stay registered.
    addTextChangedListener(simpleWatcher);
  }
}
