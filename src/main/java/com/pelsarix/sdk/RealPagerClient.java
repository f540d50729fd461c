/*
 * Exposes pager operations through callbacks by running RxPagerApi calls and tasks, moving results
 * to the Android main thread and handing them to the given callback. Every subscription is added
 * to the shared CompositeDisposable, so clearing or disposing it cancels calls still in flight and
 * their callbacks never fire. Mixpanel is updated along the way: encounter creation and
 * current-encounter lookups store the triage id, and logout resets it.
 */
package com.pelsarix.sdk;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Collections;

public final class RealPagerClient implements PagerClient {

  public final CompositeDisposable compositeDisposable;
  public final RxPagerApi rxPagerApi;
  public final AddressRepository addressRepository;
  public final LocationRepository locationRepository;
  public final LocationPermission locationPermission;
  public final Mixpanel mixpanel;

  public RealPagerClient(
      RxPagerApi rxPagerApi,
      AddressRepository addressRepository,
      CompositeDisposable compositeDisposable,
      LocationRepository locationRepository,
      LocationPermission locationPermission,
      Mixpanel mixpanel
  ) {
    this.addressRepository = addressRepository;
    this.rxPagerApi = rxPagerApi;
    this.compositeDisposable = compositeDisposable;
    this.locationRepository = locationRepository;
    this.locationPermission = locationPermission;
    this.mixpanel = mixpanel;
  }

  /**
   * The new encounter is tracked on the main thread before onSuccess, once per emission from the
   * task.
   */
  @Override public void createEncounter(PagerSession session, EncounterContext encounterContext, EncounterCallback callback) {
    Disposable subscribe = new CreateEncounterTask(rxPagerApi, addressRepository, locationRepository, locationPermission)
        .exec(encounterContext, session.getLocation())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(this::trackEncounterCreated)
        .subscribe(callback::onSuccess, new PagerErrorConsumer() {
          @Override public void accept(PagerException error) {
            callback.onError(error);
          }
        });
    compositeDisposable.add(subscribe);
  }

  /**
   * Unlike createEncounter, no analytics are recorded here.
   */
  @Override
  public void updateEncounter(EncounterContext encounterContext, EncounterCallback callback) {
    Disposable subscribe = new UpdateEncounterTask(rxPagerApi)
        .exec(encounterContext)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(callback::onSuccess, new PagerErrorConsumer() {
          @Override
          public void accept(PagerException error) {
            callback.onError(error);
          }
        });
    compositeDisposable.add(subscribe);
  }

  @Override public void currentEncounter(EncounterCallback callback) {
    // observeOn comes first, so mapping the response to an Encounter and tracking its id also run
    // on the main thread; the encounter's identifier is the triage id from the response.
    Disposable subscribe = rxPagerApi.currentTriage()
        .observeOn(AndroidSchedulers.mainThread())
        .map(response -> Encounter.create(response.triage().id(), response))
        .doOnSuccess(this::trackLastTriageId)
        .subscribe(callback::onSuccess, new PagerErrorConsumer() {
          @Override public void accept(PagerException error) {
            callback.onError(error);
          }
        });
    compositeDisposable.add(subscribe);
  }

  @Override public void logout(PagerSession session, LogoutCallback callback) {
    // doOnComplete runs before the subscriber, so Mixpanel is reset before the session is
    // invalidated and onSuccess is called; on failure the session stays valid.
    Disposable subscribe = rxPagerApi.logout(session.authToken())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnComplete(mixpanel::reset)
        .subscribe(() -> {
          session.invalidate();
          callback.onSuccess();
        }, new PagerErrorConsumer() {
          @Override public void accept(PagerException error) {
            callback.onFailed(error);
          }
        });
    compositeDisposable.add(subscribe);
  }

  @Override public void unreadMessagesCount(UnreadMessagesCountCallback callback) {
    Disposable subscribe = rxPagerApi.unreadMessagesCount()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          // Only the total count from the response reaches the callback.
          callback.onSuccess(response.total());
        }, new PagerErrorConsumer() {
          @Override public void accept(PagerException error) {
            callback.onError(error);
          }
        });
    compositeDisposable.add(subscribe);
  }

  @Override public void updatePushNotificationToken(String token, Pager.UpdatePushNotificationTokenCallback callback) {
    Disposable subscribe = new UpdatePushTokenTask(rxPagerApi)
        .exec(token)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(callback::onSuccess, new PagerErrorConsumer() {
          @Override public void accept(PagerException error) {
            callback.onFailed(error);
          }
        });
    compositeDisposable.add(subscribe);
  }

  @Override public void updateTeleconsult(PagerTeleconsultDisposition disposition, Pager.UpdateTeleconsultCallback updateTeleconsultCallback) {
    // Fetches the current triage first because the answer is posted to it; an error from either
    // step is cast to PagerException for onFailed.
    Disposable subscribe = rxPagerApi.currentTriage()
        .flatMap(triage -> postTeleconsultAnswer(disposition, triage))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            ignored -> updateTeleconsultCallback.onSuccess(),
            exception -> updateTeleconsultCallback.onFailed((PagerException) exception)
        );
    compositeDisposable.add(subscribe);
  }

  /**
   * Builds the answer from the disposition and the ids returned by
   * SDKProvider.lastTeleconsultAnswerId and lastTelconsultId.
   */
  private Maybe<SocketMessage> postTeleconsultAnswer(PagerTeleconsultDisposition disposition, TriageResponse triage) {
    AnswerMessageBody messageBody = AnswerMessageBody.teleconsultAnswer(disposition, SDKProvider.lastTeleconsultAnswerId(), SDKProvider.lastTelconsultId());
    return rxPagerApi.postMessage(triage, messageBody);
  }

  /**
   * Counts created encounters and stores the new encounter's identifier as a people property.
   */
  private void trackEncounterCreated(Encounter encounter) {
    mixpanel.increment("encounters created");
    mixpanel.addPeopleParams(Collections.singletonMap("last triage", encounter.identifier()));
  }

  /**
   * Records only the id, without incrementing the encounter counter.
   */
  private void trackLastTriageId(Encounter encounter) {
    mixpanel.addPeopleParams(Collections.singletonMap("last triage id", encounter.identifier()));
  }
}
