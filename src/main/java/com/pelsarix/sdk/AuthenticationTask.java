package com.pelsarix.sdk;

/**
 * Logs a user in and hands back the new {@link PagerSession}.
 */
public interface AuthenticationTask {

    void authenticate(ResultCallback<PagerSession> callback);
}
