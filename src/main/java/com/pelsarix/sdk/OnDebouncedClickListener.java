package com.pelsarix.sdk;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores clicks following the last accepted one too closely.
 */
public abstract class OnDebouncedClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500L;

    private long lastClickTime = 0L;

    public abstract void onDebouncedClick();

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onDebouncedClick();
    }
}
