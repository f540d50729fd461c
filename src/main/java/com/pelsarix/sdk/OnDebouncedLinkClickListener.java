/*
 * Link click listener for BetterLinkMovementMethod. It drops clicks that come less than 500 ms
 * after the last accepted one, and forwards the rest to onDebounceLinkClick.
 */
package com.pelsarix.sdk;

import android.os.SystemClock;
import android.widget.TextView;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

/**
 * A link click listener that ignores clicks following the last accepted one too closely.
 */
abstract class OnDebouncedLinkClickListener implements BetterLinkMovementMethod.OnLinkClickListener {

    private static final long MIN_INTERVAL_MS = 500L;

    private long lastClickTime = 0L;

    public abstract void onDebounceLinkClick(TextView textView, String url);

    @Override
    public boolean onClick(TextView textView, String url) {
        long now = SystemClock.elapsedRealtime();
        // Example: after a click accepted at 1000 ms, a click at 1400 ms is dropped and one at
        // 1500 ms is accepted.
        if (lastClickTime == 0L || now - lastClickTime >= MIN_INTERVAL_MS) {
            lastClickTime = now;
            onDebounceLinkClick(textView, url);
        }
        // Returns true even for a dropped click, so the click counts as handled.
        return true;
    }
}
