/*
 * Exchanges a guest code for a session, taking the token from the second element of the response
 * pair and the user details from the first.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;

public final class AuthenticationUsingGuestCodeTask {

  public final RxAuthenticationApi rxAuthenticationApi;

  public AuthenticationUsingGuestCodeTask(RxAuthenticationApi rxAuthenticationApi) {
    this.rxAuthenticationApi = rxAuthenticationApi;
  }

  public Observable<PagerSession> exec(String guestCode) {
    return rxAuthenticationApi.authenticateWithGuestCode(guestCode)
        .map(responsePair -> {
          String armorToken = responsePair.second;
          AuthenticationResponse response = responsePair.first;

          // A null or empty token fails the Observable with a SERVER_ERROR PagerException that
          // wraps ArmorTokenNotFoundException.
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
