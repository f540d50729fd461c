package com.pelsarix.sdk;

import android.content.Intent;

/**
 * Result of the show* calls of {@link PagerSession}: the Intent to start, or why there is none.
 */
public interface RequestCallback {

    void onReady(Intent intent);

    void onFailed(PagerException exception);
}
