package com.pushwoosh.internal.network;

import android.content.Context;

/**
 * Stand-in for the Pushwoosh SDK's network module (not served here): holds the request manager
 * once the SDK is set up with a context; before that there is none.
 */
public class NetworkModule {
    private static RequestManager requestManager;

    public static synchronized void init(Context context) {
        requestManager = new RequestManager(context.getApplicationContext());
    }

    public static synchronized RequestManager getRequestManager() {
        return requestManager;
    }
}
