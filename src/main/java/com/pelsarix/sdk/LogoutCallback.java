package com.pelsarix.sdk;

/**
 * Result of {@link PagerSession#logout(LogoutCallback)}.
 */
public interface LogoutCallback {

    void onSuccess();

    void onFailed(PagerException exception);
}
