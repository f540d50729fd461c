/*
 * Text view that renders its tag as its label, and renders again whenever setTag() or
 * setRequired() is called. A required label gets a colored marker string appended through HTML,
 * and a screen-reader description built from a format string. Otherwise the tag text is both the
 * label and the description. The two color setters only store their values, so they take effect at
 * the next render.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shows its tag as a label, marked with an asterisk when required
 */
public class RequiredTextView extends AppCompatTextView {

    private boolean isRequired;
    private Integer onBackgroundColor;
    private int requiredAsteriskColor;

    public RequiredTextView(Context context) {
        super(context);
    }

    public RequiredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RequiredTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void render() {
        // Null means no background color was given, so the current text color is kept.
        if (onBackgroundColor != null) {
            setTextColor(onBackgroundColor);
        }

        final String description;
        if (this.isRequired) {
            final String hexColor = ColorUtil.intColorToHexaColor(requiredAsteriskColor);
            final String html = String.format(
                    "%s <font color='%s'>%s</font>",
                    getTag(), hexColor, getResources().getString(R.string.pager_feedback_required));
            setText(Html.fromHtml(html));
            description = getContext()
                    .getString(R.string.pager_feedback_required_description, getTag());
        } else {
            // getTag() must be non-null here, because toString() is called on it directly.
            setText(getTag().toString());
            description = getText().toString();
        }

        setContentDescription(description);
        invalidate();
        requestLayout();
    }

    public void onBackgroundColor(int color) {
        this.onBackgroundColor = color;
    }

    public void requiredColor(int color) {
        this.requiredAsteriskColor = color;
    }

    public void setRequired(boolean required) {
        this.isRequired = required;
        render();
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        render();
    }
}
