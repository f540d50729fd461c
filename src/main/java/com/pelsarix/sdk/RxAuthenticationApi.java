/*
 * Authenticates with either an auth code plus a map of extra values, or a guest code; each returns
 * a Single with the response paired with a string.
 */
package com.pelsarix.sdk;

import android.util.Pair;

import io.reactivex.Single;

import java.util.Map;

public interface RxAuthenticationApi {
  Single<Pair<AuthenticationResponse, String>> authenticateWithAuthCode(String authCode, Map<String, Object> cnValues);
  Single<Pair<AuthenticationResponse, String>> authenticateWithGuestCode(String guestCode);
}
