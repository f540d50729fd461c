/*
 * Builds a read-only field inside a TextInputLayout. The constructor adds a TextInputEditText
 * built from the same attributes, then strips its key listener, focus, text and hint so it only
 * displays values. Text, typeface, click listeners and text watchers given to this view are passed
 * on to that child whenever getEditText() returns it.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.graphics.Typeface;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * View that uses a TextInputLayout as main layout, so it can show a label and a read-only
 * TextInputEditText holding the value.
 */
public class LabeledTextView extends TextInputLayout {

    public LabeledTextView(Context context) {
        this(context, null);
    }

    public LabeledTextView(Context context, AttributeSet set) {
        super(context, set);
        // The child is built from the same AttributeSet as the layout, which is why its text and
        // hint are cleared below.
        final TextInputEditText editText = new TextInputEditText(context, set);
        addView(editText);
        // With no key listener and no focus, the user can't type into the field; the value changes
        // only through setText.
        editText.setKeyListener(null);
        editText.setFocusable(false);
        editText.setText(null);
        editText.setHint(null);
    }

    @Override public void setTypeface(Typeface typeface) {
        super.setTypeface(typeface);
        if (getEditText() != null) {
            getEditText().setTypeface(typeface);
        }
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        if (getEditText() != null) {
            getEditText().addTextChangedListener(textWatcher);
        }
    }

    public void setText(CharSequence text) {
        if (getEditText() != null) {
            getEditText().setText(text);
        }
    }


    /**
     * Set on both the layout and the child, so a tap on either one reaches the same listener.
     */
    @Override public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        if (getEditText() != null) {
            getEditText().setOnClickListener(listener);
        }
    }

    public CharSequence getText() {
        // Returns an empty string when there is no child, so callers never get null from here.
        return getEditText() != null ? getEditText().getText() : "";
    }
}
