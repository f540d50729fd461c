/*
 * Turns the accept task's booleans into view states. It emits Connecting first, then one
 * TermsAccepted for each emitted value. Any error is replaced by a single Failed state, and the
 * stream then completes.
 */
package com.pelsarix.sdk;

import io.reactivex.ObservableSource;

public final class TermsOfServiceAcceptedAction {
  public final AcceptedTermsOfServiceTask task;

  public TermsOfServiceAcceptedAction(AcceptedTermsOfServiceTask task) {
    this.task = task;
  }

  public ObservableSource<TermsOfServiceViewState> exec(boolean acceptedConsentOfCare) {
    return task.exec(acceptedConsentOfCare)
        .map(TermsOfServiceViewState::termsAndConditionsAccepted)
        .startWith(TermsOfServiceViewState.connecting())
        .onErrorReturn(TermsOfServiceViewState::failed);
  }
}
