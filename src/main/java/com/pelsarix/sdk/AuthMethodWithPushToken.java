/*
 * Base for authentication methods that carry an optional push token and can register it once a
 * session exists.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;

public abstract class AuthMethodWithPushToken implements AuthenticationMethod {

  public final String pushToken;

  public AuthMethodWithPushToken(String pushToken) {
    this.pushToken = pushToken;
  }

  public String getPushToken() {
    return pushToken;
  }

  public Observable<PagerSession> updatePushToken(final PagerSession session) {
    // With a token, the session is emitted only after the update completes, and an update error
    // replaces it. Without a token, the session passes through unchanged.
    if (pushToken != null) {
      return new UpdatePushTokenTask(SDKProvider.reactivePagerApi()).exec(pushToken)
          .andThen(Observable.just(session));
    }

    return Observable.just(session);
  }
}
