/*
 * Abstract callback with success and error hooks. Its constructor ignores the Handler argument.
 */
package com.ca.integration;

import android.os.Bundle;
import android.os.Handler;

public abstract class CaMDOCallback {
    public static final String UPLOAD_EVENT_COUNT = "upload_event_count";
    public abstract void onSuccess(Bundle bundle);
    public abstract void onError(int errorCode, Exception e);

    public CaMDOCallback(Handler handler) {
    }
}
