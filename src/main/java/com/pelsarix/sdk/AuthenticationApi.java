package com.pelsarix.sdk;

import android.util.Pair;

import java.util.Map;

/**
 * Login calls; each gives the answer and the session token.
 */
public interface AuthenticationApi {

    Pair<AuthenticationResponse, String> authenticateWithAuthCode(String authCode, Map<String, Object> params);

    Pair<AuthenticationResponse, String> authenticateWithAuthToken(String authToken);

    Pair<AuthenticationResponse, String> authenticateWithGuestCode(String guestCode);
}
