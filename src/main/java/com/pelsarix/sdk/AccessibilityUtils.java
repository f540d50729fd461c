package com.pelsarix.sdk;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import java.util.Date;

final class AccessibilityUtils {

    /**
     * Smallest touch target in dp.
     */
    private static final int MIN_TOUCH_TARGET_DP = 48;

    private AccessibilityUtils() {
        throw new AssertionError();
    }

    /**
     * Lets the view be at least 48dp high, so it is easy to touch.
     */
    public static void accessibleTouchTarget(View view) {
        if (view == null) return;
        float density = view.getResources().getDisplayMetrics().density;
        view.setMinimumHeight((int) (MIN_TOUCH_TARGET_DP * density));
    }

    /**
     * Spoken by the screen reader when one is on; otherwise nothing happens.
     */
    public static void makeAccessibilityAnnouncement(Context context, CharSequence message) {
        AccessibilityManager manager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null || !manager.isEnabled()) return;
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.getText().add(message);
        manager.sendAccessibilityEvent(event);
    }

    /**
     * Shown as a toast, which the screen reader reads, only while a screen reader is on.
     */
    public static void makeToastAccessibilityAnnouncement(Context context, CharSequence message) {
        AccessibilityManager manager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null || !manager.isEnabled()) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void accessibilityRequestFocus(View view) {
        if (view == null) return;
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * Describes a chat row as its text and time, then the extra text (an error) when there is one.
     */
    public static void setCustomDescription(View view, ChatMessage message, String description, String extra) {
        StringBuilder builder = new StringBuilder(StringUtils.emptyIfNull(description));
        builder.append(", ").append(LocalDateUtils.timeShort(new Date(message.time())));
        if (extra != null) {
            builder.append(", ").append(extra);
        }
        view.setContentDescription(builder.toString());
    }

    /**
     * Describes an answered question: the question, then the answer with its time.
     */
    public static void setCustomDescription(View view, ChatMessage message, String question, String answer, Date answerTime) {
        setCustomDescription(view, message, question, answer + ", " + LocalDateUtils.timeShort(answerTime));
    }
}
