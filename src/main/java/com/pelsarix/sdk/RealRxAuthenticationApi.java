/*
 * Wraps the blocking AuthenticationApi calls in Singles through RxApi.callableSingle, passing each
 * one the shared AuthenticationExceptionHandler. Both entry points, by auth code with extra data
 * and by guest code, delegate to a private method that forwards to the API and returns its Pair
 * unchanged.
 */
package com.pelsarix.sdk;

import android.util.Pair;

import io.reactivex.Single;

import java.util.Map;

public final class RealRxAuthenticationApi extends RxApi implements RxAuthenticationApi {

  public final AuthenticationApi api;
  /**
   * One handler instance serves every call made through this object.
   */
  public final ExceptionHandler authenticationExceptions = new AuthenticationExceptionHandler();

  public RealRxAuthenticationApi(AuthenticationApi api) {
    this.api = api;
  }

  @Override public Single<Pair<AuthenticationResponse, String>> authenticateWithAuthCode(String authCode, Map<String, Object> otherData) {
    return callableSingle(() -> authenticateAuthCode(authCode, otherData), authenticationExceptions);
  }

  private Pair<AuthenticationResponse, String> authenticateAuthCode(String authCode, Map<String, Object> otherData) throws HttpException, NetworkException, UnauthorizedException {
    return api.authenticateWithAuthCode(authCode, otherData);
  }

  @Override public Single<Pair<AuthenticationResponse, String>> authenticateWithGuestCode(String code) {
    return callableSingle(() -> authenticateGuest(code), authenticationExceptions);
  }

  private Pair<AuthenticationResponse, String> authenticateGuest(String code) throws HttpException, NetworkException, UnauthorizedException {
    return api.authenticateWithGuestCode(code);
  }
}
