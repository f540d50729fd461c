package com.pelsarix.sdk;

/**
 * Result of {@link Pager#authenticate(AuthenticationConfig, AuthenticationCallback)}.
 */
public interface AuthenticationCallback {

    void onSuccess(PagerSession pagerSession);

    void onFailed(PagerException exception);
}
