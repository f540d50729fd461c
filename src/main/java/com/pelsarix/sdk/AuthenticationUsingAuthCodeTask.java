/*
 * Exchanges an authorization code and extra data for a session. The token comes from the second
 * element of the API's response pair and the user details from the first.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;

import java.util.Map;

public final class AuthenticationUsingAuthCodeTask {

  public final RxAuthenticationApi rxAuthenticationApi;

  public AuthenticationUsingAuthCodeTask(RxAuthenticationApi rxAuthenticationApi) {
    this.rxAuthenticationApi = rxAuthenticationApi;
  }

  public Observable<PagerSession> exec(String authorizationCode, Map<String, Object> data) {
    return rxAuthenticationApi.authenticateWithAuthCode(authorizationCode, data)
        .map(responsePair -> {
          String armorToken = responsePair.second;
          AuthenticationResponse response = responsePair.first;

          // A null or empty token becomes a SERVER_ERROR PagerException wrapping
          // ArmorTokenNotFoundException, which the returned Observable emits as its error.
          if (StringUtils.isNullOrEmpty(armorToken)) {
            ArmorTokenNotFoundException armorTokenNotFoundException = new ArmorTokenNotFoundException();
            throw new PagerException(PagerError.SERVER_ERROR, armorTokenNotFoundException,
                armorTokenNotFoundException.getMessage());
          }

          return PagerSession.createSession(armorToken, response.meResponse());
        })
        .toObservable();
  }
}
