/*
 * Checks an auth token, builds an API client from it, fetches the current user and wraps token and
 * user in a session, all subscribed on the IO scheduler.
 */
package com.pelsarix.sdk;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public final class AuthenticationUsingAuthTokenTask {

  public AuthenticationUsingAuthTokenTask() { }

  public Observable<PagerSession> exec(String authToken) {
    return Maybe.just(authToken)
        .map(token -> {
          // An empty token ends the chain with a SERVER_ERROR PagerException before any request is
          // made.
          if (StringUtils.isNullOrEmpty(authToken)) {
            ArmorTokenNotFoundException armorTokenNotFoundException = new ArmorTokenNotFoundException();
            throw new PagerException(PagerError.SERVER_ERROR, armorTokenNotFoundException,
                armorTokenNotFoundException.getMessage());
          }

          return authToken;
        })
        .map(ArmorToken::create)
        .map(token -> SDKProvider.reactivePagerApi(token))
        .flatMap(api -> api.me())
        .map(meResponse -> PagerSession.createSession(authToken, meResponse))
        .subscribeOn(Schedulers.io())
        .toObservable();
  }
}
