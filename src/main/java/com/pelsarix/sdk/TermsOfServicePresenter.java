/*
 * Connects a stream of view events to the terms tasks and delivers the resulting states to a
 * callback on the Android main thread. Connect events start a load through TermsOfServiceAction.
 * Send events start an acceptance through TermsOfServiceAcceptedAction. Both outputs are merged
 * into one state stream. The subscription lives in the presenter's CompositeDisposable, so unbind
 * is needed to stop delivery to a callback that is no longer wanted.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public final class TermsOfServicePresenter {
  public interface Callback {
    void onState(TermsOfServiceViewState state);
  }

  private final class Actions implements ObservableTransformer<TermsOfServiceViewEvent, TermsOfServiceViewState> {

    @Override
    public ObservableSource<TermsOfServiceViewState> apply(Observable<TermsOfServiceViewEvent> upstream) {
      // flatMap runs each event's action without waiting for earlier ones. A second Connect during
      // a load therefore starts another load, and the states of both can interleave.
      return Observable.merge(
          upstream.ofType(TermsOfServiceViewEvent.Connect.class).flatMap(this::connectAction),
          upstream.ofType(TermsOfServiceViewEvent.Send.class).flatMap(this::sendAction)
      );
    }

    private ObservableSource<? extends TermsOfServiceViewState> connectAction(TermsOfServiceViewEvent.Connect connect) {
      return new TermsOfServiceAction(termsOfServiceTask)
          .exec();
    }

    private ObservableSource<? extends TermsOfServiceViewState> sendAction(TermsOfServiceViewEvent.Send send) {
      return new TermsOfServiceAcceptedAction(acceptedTask)
          .exec(send.isAcceptedConsentOfCare());
    }
  }

  public final CompositeDisposable disposable = new CompositeDisposable();

  public final TermsOfServiceTask termsOfServiceTask;
  public final AcceptedTermsOfServiceTask acceptedTask;

  public final ObservableTransformer<TermsOfServiceViewEvent, TermsOfServiceViewState> actions = new Actions();

  public TermsOfServicePresenter(TermsOfServiceTask termsOfServiceTask,
                                 AcceptedTermsOfServiceTask acceptedTask) {
    this.termsOfServiceTask = termsOfServiceTask;
    this.acceptedTask = acceptedTask;
  }

  public void bind(Observable<TermsOfServiceViewEvent> events, Callback callback) {
    // Clearing first drops any earlier subscription, so after repeated bind calls only the newest
    // events and callback stay active.
    disposable.clear();
    disposable.add(events
        .compose(actions)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(callback::onState, throwable -> {
          throw new IllegalStateException("Not valid state");
        }));
  }

  public void unbind() {
    disposable.clear();
  }
}
