package com.pelsarix.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * The bubble of a chat message; the theme may tint it.
 */
public final class ChatBubbleLinearLayout extends LinearLayout {

    public ChatBubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tints the bubble's background with the colour.
     */
    public void backgroundColor(int color) {
        Drawable background = getBackground();
        if (background != null) {
            Drawable tinted = DrawableCompat.wrap(background.mutate());
            DrawableCompat.setTint(tinted, color);
            setBackground(tinted);
        }
    }
}
