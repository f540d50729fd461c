/*
 * Runs HistoryMessagesRepository.lastHistory on the computation scheduler at subscription,
 * emitting the resulting list once or passing its exception to onError.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class RealLastHistoryEncounterTask implements GetHistoryTask {

  public final HistoryMessagesRepository repository;

  public RealLastHistoryEncounterTask(HistoryMessagesRepository repository) {
    this.repository = repository;
  }

  @Override public io.reactivex.Observable<List<ChatMessage>> exec() {
    return Observable.fromCallable(repository::lastHistory).subscribeOn(Schedulers.computation());
  }
}
