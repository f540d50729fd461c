/*
 * Fetches terms and conditions along with the MeResponse from TermsOfServiceRepository and pairs
 * them with Observable.zip. Each emission therefore waits for one item from each source, and the
 * stream ends once either source completes. Subscription runs on the io scheduler.
 */
package com.pelsarix.sdk;

import android.support.v4.util.Pair;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public final class RealTermsOfServiceTask implements TermsOfServiceTask {
  public final TermsOfServiceRepository tosRepository;

  public RealTermsOfServiceTask(TermsOfServiceRepository tosRepository) {
    this.tosRepository = tosRepository;
  }

  @Override public Observable<Pair<TermsAndConditionsResponse, MeResponse>> exec() {
    return Observable.zip(this.tosRepository.get(),
        this.tosRepository.currentTermsAndConditions(), Pair::new).
        subscribeOn(Schedulers.io());
  }
}
