/*
 * Text view that shows its base text followed by a styled link text, with one space between them
 * only when both are non-empty. updateText rebuilds the whole text from the stored base and link
 * whenever either one, or the link color, changes. The link span is a CustomTextAppearanceSpan
 * carrying the current typeface and color when a typeface exists, and otherwise a plain
 * TextAppearanceSpan with the Pager_Design_LinkText style. The link can also come from the
 * linkText XML attribute, which is skipped in the layout editor.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LinkTextView extends AppCompatTextView {

	private CharSequence linkText;
	private Integer linkColor;
	private CharSequence originalText;

	public LinkTextView(Context context) {
		super(context);
		init();
	}

	public LinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		if (!isInEditMode()) {
			customize(attrs);
		}
	}

	public LinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		if (!isInEditMode()) {
			customize(attrs);
		}
	}

	private void customize(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LinkTextView);
		String value = a.getString(R.styleable.LinkTextView_linkText);
		if (value != null && value.length() > 0) {
			this.setLinkText(value);
		}
		// The TypedArray is recycled only after the attribute has been read.
		a.recycle();
	}

	private SpannableString formatString(CharSequence actualLinkString, int res, Typeface font) {
		SpannableString spannableString = new SpannableString(actualLinkString);
		TextAppearanceSpan span = font != null ? new CustomTextAppearanceSpan(getContext(), res, font, linkColor) : new TextAppearanceSpan(getContext(), res);
		// The span covers the whole link text and none of the base text.
		spannableString.setSpan(span, 0, actualLinkString.length(), 0);
		return spannableString;
	}

	private void init() {
		// Captures the text the superclass constructor set (for example from XML) as the base
		// text.
		originalText = getText();
	}

	private boolean isNotEmpty(CharSequence text) {
		return text != null && text.length() > 0;
	}

	public void setLinkColor(int color) {
		this.linkColor = color;
		updateText();
	}

	public void setLinkPart(int actualLinkStringResId) {
		setLinkText(getResources().getString(actualLinkStringResId));
	}

	public void setLinkText(CharSequence linkText) {
		this.linkText = linkText;
		updateText();
	}

	/**
	 * Only String arguments reach this overload. updateText passes a CharSequence, so that call
	 * goes to TextView's setText and does not recurse.
	 */
	public void setText(final String text) {
		this.originalText = text;
		updateText();
	}

	public void updateText() {
		SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder().append(originalText);
		// Base "Read terms" and link "here" produce "Read terms here"; an empty base leaves just
		// "here".
		if (isNotEmpty(originalText) && isNotEmpty(linkText)) {
			spanStringBuilder.append(" ");
		}
		if (isNotEmpty(linkText)) {
			spanStringBuilder.append(formatString(linkText, R.style.Pager_Design_LinkText, getTypeface()));
		}
		setText(spanStringBuilder.subSequence(0, spanStringBuilder.length()));
		invalidate();
		requestLayout();
	}
}
