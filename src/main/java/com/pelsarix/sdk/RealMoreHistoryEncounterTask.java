/*
 * Adapts history paging to LoadMoreTask: each subscription calls
 * HistoryMessagesRepository.nextPage on the computation scheduler and emits its list once.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class RealMoreHistoryEncounterTask implements LoadMoreTask {

  public final HistoryMessagesRepository repository;

  public RealMoreHistoryEncounterTask(HistoryMessagesRepository repository) {
    this.repository = repository;
  }

  @Override public Observable<List<ChatMessage>> exec() {
    return Observable.fromCallable(repository::nextPage).subscribeOn(Schedulers.computation());
  }
}
