/*
 * Records how a caller will authenticate, always with an API key: an auth code with optional extra
 * data, an auth token, or a guest code. Instances come only from the static factories, since the
 * constructor is private. Later, getAuthTask wraps the SDK's authentication API for coroutine use
 * and hands it to the chosen method's buildAuthTask.
 */
package com.pelsarix.sdk;

import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

public final class AuthenticationConfig {

    private final AuthMethodConfig authConfigMethod;

    public static AuthenticationConfig createWithAuthCode(final String authCode, final String apiKey) {
        // Without extra data, the method config receives null in place of the map.
        return new AuthenticationConfig(new AuthCodeMethodConfig(authCode, null, apiKey));
    }

    public static AuthenticationConfig createWithAuthCode(final String authCode, final String apiKey, final Map<String, Object> data) {
        return new AuthenticationConfig(new AuthCodeMethodConfig(authCode, data, apiKey));
    }

    private AuthenticationConfig(AuthMethodConfig authMethodConfig) {
        this.authConfigMethod = authMethodConfig;
    }

    public static AuthenticationConfig createWithAuthToken(final String authToken, final String apiKey) {
        return new AuthenticationConfig(new AuthTokenMethodConfig(authToken, apiKey));
    }

    public static AuthenticationConfig createWithGuestCode(final String guestCode, final String apiKey) {
        return new AuthenticationConfig(new AuthGuestCodeMethodConfig(guestCode, apiKey));
    }

    public AuthenticationTask getAuthTask(final CoroutineScope coroutineScope){
        CoroutineAuthenticationApi authApi = new CoroutineAuthenticationApi(SDKProvider.authenticationApi());
        return authConfigMethod.buildAuthTask(coroutineScope, authApi);
    }

}
