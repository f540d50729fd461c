/*
 * Runs the sequence start event, token exchange, push-token registration, analytics profile, then
 * callback, where the auth token itself becomes the session's token.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Authenticates by exchanging an auth token for a {@link PagerSession}.
 */
public final class AuthTokenMethod extends AuthMethodWithPushToken {

  public final String authToken;

  public AuthTokenMethod(String authToken, String pushToken) {
    super(pushToken);
    this.authToken = authToken;
  }

  @Override public void authenticate(CompositeDisposable disposables, final AuthenticationCallback authCallback) {
    new Track.Builder(InternalTrackEvent.SDK_TOKEN_AUTHENTICATION_START)
        .addParam(PushTokenUtil.pushTokenTrackParams(getPushToken()))
        .track();

    // The task needs no API argument because it builds its own client from the token.
    AuthenticationUsingAuthTokenTask task = new AuthenticationUsingAuthTokenTask();
    Observable<PagerSession> authTask = task.exec(authToken);

    Mixpanel mixpanel = SDKProvider.mixpanel();

    // doOnNext comes before observeOn, so the profile is created on whatever thread the exchange
    // or push update emits on. Only the success and error callbacks are moved to the main thread.
    disposables.add(authTask
        .flatMap(this::chainPushTokenUpdate)
        .doOnNext(new CreateMixpanelProfile(mixpanel, getPushToken(), mode()))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(session -> notifySuccess(authCallback, session), new PagerErrorConsumer() {
          // The error is tracked first and then passed to the callback.
          @Override public void accept(PagerException e) {
            new Track.Builder(InternalTrackEvent.SDK_TOKEN_AUTHENTICATION_ERROR)
                .withThrowable(e).track();
            authCallback.onFailed(e);
          }
        }));
  }

  private ObservableSource chainPushTokenUpdate(PagerSession session) {
    return updatePushToken(session);
  }

  @Override public String mode() {
    // This label is also passed to the analytics profile step.
    return "access token";
  }

  private void notifySuccess(AuthenticationCallback authCallback, PagerSession session) {
    // Success is tracked with the push-token parameters before the callback runs.
    new Track.Builder(InternalTrackEvent.SDK_TOKEN_AUTHENTICATION_SUCCESS)
        .addParam(PushTokenUtil.pushTokenTrackParams(getPushToken()))
        .track();

    authCallback.onSuccess(session);
  }

}
