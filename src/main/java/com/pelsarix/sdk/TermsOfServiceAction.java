/*
 * Loads the terms and the user's consent through a TermsOfServiceTask and maps each result pair to
 * a TermsOfServiceLoaded state, after an initial Connecting state. An error is first tracked as a
 * loading-error event and then replaced by one Failed state.
 */
package com.pelsarix.sdk;

import io.reactivex.ObservableSource;

public final class TermsOfServiceAction {
  public final TermsOfServiceTask task;

  public TermsOfServiceAction(TermsOfServiceTask task) {
    this.task = task;
  }

  public ObservableSource<TermsOfServiceViewState> exec() {
    return task.exec()
        .map(pair -> {
          TermsAndConditionsResponse termsAndConditionsResponse = pair.first;
          MeResponse me = pair.second;

          // A null terms response gives empty strings for the terms, header and privacy URL. A
          // null profile gives false for consent.
          String header = termsAndConditionsResponse != null ? termsAndConditionsResponse.getHeader() : "";

          return TermsOfServiceViewState.termsAndConditionsLoaded(
              termsAndConditionsResponse != null ? termsAndConditionsResponse.getTerms() : "",
              header, termsAndConditionsResponse != null ? termsAndConditionsResponse.getPrivacyUrl() : "",
              me != null && me.consentOfCare());
        })
        .startWith(TermsOfServiceViewState.connecting())
        .onErrorReturn(e -> {
          new Track.Builder(PagerTrackEvent.TOS_LOADING_ERROR).withThrowable(e).track();
          return TermsOfServiceViewState.failed(e);
        });
  }
}
