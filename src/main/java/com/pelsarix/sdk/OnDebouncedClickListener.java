package com.pelsarix.sdk;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores clicks arriving within a short time of the last one handled.
 */
public abstract class OnDebouncedClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500L;

    private long lastClickTime = 0L;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onDebouncedClick();
    }

    public abstract void onDebouncedClick();
}
