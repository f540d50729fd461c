package com.pelsarix.sdk;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

/**
 * A text appearance drawn with the given typeface, keeping the style's text style (bold, italic),
 * and with the given color instead of the style's when one is set.
 */
class CustomTextAppearanceSpan extends TextAppearanceSpan {

    private final Typeface typeface;
    private final Integer color;

    CustomTextAppearanceSpan(Context context, int appearance, Typeface typeface, Integer color) {
        super(context, appearance);
        this.typeface = typeface;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (color != null) {
            ds.setColor(color);
        }
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        super.updateMeasureState(ds);
        ds.setTypeface(Typeface.create(typeface, getTextStyle()));
    }
}
