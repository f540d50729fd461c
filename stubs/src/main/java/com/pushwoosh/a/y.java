package com.pushwoosh.a;

import com.pushwoosh.internal.network.h;

/**
 * Stand-in for the Pushwoosh SDK's holder of its shared parts (not served here): only the storage
 * of pending requests.
 */
public class y {
    private static final h REQUEST_STORAGE = new h();

    /** The storage of pending requests. */
    public static h d() {
        return REQUEST_STORAGE;
    }
}
