package com.pelsarix.sdk;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

/**
 * Announcements for screen readers; they do nothing while accessibility is off.
 */
final class AccessibilityUtils {

    private AccessibilityUtils() {
    }

    private static AccessibilityManager accessibilityManager(Context context) {
        AccessibilityManager manager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() ? manager : null;
    }

    /**
     * Sends the text as an announcement event; a null or empty text is not sent.
     */
    static void makeAccessibilityAnnouncement(Context context, CharSequence message) {
        AccessibilityManager manager = accessibilityManager(context);
        if (manager == null || message == null || message.length() == 0) {
            return;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.getText().add(message);
        manager.sendAccessibilityEvent(event);
    }

    /**
     * Shows the text as a short toast, which screen readers read out.
     */
    static void makeToastAccessibilityAnnouncement(Context context, String message) {
        if (accessibilityManager(context) == null || StringUtils.isNullOrEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
