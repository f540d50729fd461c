package com.pelsarix.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Provider used to create new {@link android.content.Intent} objects
 */
public class IntentProvider {
    /**
     * Returns a new explicit Intent aimed at clazz on every call.
     */
    public Intent get(Context context, Class<?> clazz) {
        return new Intent(context, clazz);
    }
}
