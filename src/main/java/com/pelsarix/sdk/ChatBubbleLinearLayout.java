package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bubble of a chat message; PagerViewInflaterDelegate tints it from the theme's chat colours.
 */
public final class ChatBubbleLinearLayout extends LinearLayout {

    public ChatBubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
