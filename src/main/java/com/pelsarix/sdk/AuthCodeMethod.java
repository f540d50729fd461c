/*
 * Authenticates with an authorization code plus extra data. It tracks a start event, exchanges the
 * code for a session, registers the push token if one was given, creates an analytics profile, and
 * then reports success or failure to the callback. The subscription goes into the caller's
 * CompositeDisposable, so disposing it stops the flow before any callback fires.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

public final class AuthCodeMethod extends AuthMethodWithPushToken {

  public final String authCode;
  public final Map<String, Object> data;

  public AuthCodeMethod(String authCode, Map<String, Object> data, String pushToken) {
    super(pushToken);
    this.authCode = authCode;
    this.data = data;
  }

  @Override public void authenticate(CompositeDisposable disposables, final AuthenticationCallback authCallback) {
    new Track.Builder(InternalTrackEvent.SDK_CODE_AUTHENTICATION_START)
        .addParam(PushTokenUtil.pushTokenTrackParams(getPushToken()))
        .track();

    AuthenticationUsingAuthCodeTask task = new AuthenticationUsingAuthCodeTask(SDKProvider.reactiveAuthenticationApi());

    Observable<PagerSession> authTask = task.exec(authCode, data);
    Mixpanel mixpanel = SDKProvider.mixpanel();

    // observeOn comes before doOnNext, so the profile step and both callbacks run on the Android
    // main thread. A failed push-token update skips success and reaches the error consumer
    // instead.
    disposables.add(authTask
        .flatMap(this::chainPushTokenUpdate)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(new CreateMixpanelProfile(mixpanel, getPushToken(), mode()))
        .subscribe(session -> notifySuccess(authCallback, session), new PagerErrorConsumer() {
          // The failure is tracked before the callback hears of it.
          @Override public void accept(final PagerException e) {
            new Track.Builder(InternalTrackEvent.SDK_CODE_AUTHENTICATION_ERROR)
                .withThrowable(e).track();
            authCallback.onFailed(e);
          }
        }));
  }

  private ObservableSource chainPushTokenUpdate(PagerSession session) {
    return updatePushToken(session);
  }

  /**
   * This label is also passed to the analytics profile step.
   */
  @Override public String mode() {
    return "authcode";
  }

  private void notifySuccess(AuthenticationCallback authCallback, PagerSession session) {
    // Success is tracked with the same push-token parameters as the start event, before the
    // callback runs.
    new Track.Builder(InternalTrackEvent.SDK_CODE_AUTHENTICATION_SUCCESS)
        .addParam(PushTokenUtil.pushTokenTrackParams(getPushToken()))
        .track();

    authCallback.onSuccess(session);
  }
}
