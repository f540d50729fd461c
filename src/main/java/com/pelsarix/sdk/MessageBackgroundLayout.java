/*
 * Bubble layout whose background color follows a sent message's delivery state. Setting the state
 * picks a color resource and applies it as a background tint, through the view's own tint list on
 * newer Android versions and through a wrapped compat drawable otherwise.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;

public class MessageBackgroundLayout extends ChatBubbleLayout {

    /**
     * Starts as SENT, and assigning this public field directly skips the color update that
     * state(State) performs.
     */
    public SentChatMessage.State state = SentChatMessage.State.SENT;

    public MessageBackgroundLayout(Context context) {
        super(context);
    }

    public MessageBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageBackgroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MessageBackgroundLayout(Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SentChatMessage.State state() {
        return state;
    }

    /**
     * SENT and SENDING share the pager_blue color and ERROR uses pager_red. Any other value throws
     * IllegalArgumentException after the field is already stored, and a null state throws
     * NullPointerException at the switch.
     */
    public void state(SentChatMessage.State state) {
        this.state = state;
        switch (state) {
            case SENT:
            case SENDING:
                updateBackgroundColor(ContextCompat.getColor(getContext(), R.color.pager_blue));
                break;
            case ERROR:
                updateBackgroundColor(ContextCompat.getColor(getContext(), R.color.pager_red));
                break;
            default:
                throw new IllegalArgumentException("Invalid state");

        }
    }

    public void updateBackgroundColor(int color) {
        final ColorStateList backgroundTint = ColorStateList.valueOf(color);
        // The comparison is strictly greater than LOLLIPOP, so API 21 itself takes the
        // DrawableCompat branch below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundTintList(backgroundTint);
        } else {
            // The tint is set on the wrapped copy, so the wrapper must be installed back as the
            // background for the color to show.
            Drawable wrapDrawable = DrawableCompat.wrap(getBackground());
            DrawableCompat.setTintList(wrapDrawable, backgroundTint);
            setBackground(wrapDrawable);
        }
    }
}
