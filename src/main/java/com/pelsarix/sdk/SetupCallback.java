package com.pelsarix.sdk;

/**
 * Result of {@link Pager#setupWith(PagerConfig, SetupCallback)}.
 */
public interface SetupCallback {

    void onSuccess();

    void onFailed(PagerException exception);
}
