/*
 * Asks the API, on the computation scheduler, to request a call to the given number for this
 * encounter.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public final class RealRequestCallTask implements RequestCallTask {

  public final PagerApi api;
  public final Encounter encounter;

  public RealRequestCallTask(PagerApi pagerApi, Encounter encounter) {
    api = pagerApi;
    this.encounter = encounter;
  }

  @Override
  public Observable<Object> exec(String number) {
    return Observable.fromCallable(() -> requestCall(number))
        .subscribeOn(Schedulers.computation());
  }

  private Object requestCall(String number) throws HttpException, NetworkException, UnauthorizedException {
    String id = encounter.identifier();
    api.requestCall(id, number);
    // fromCallable cannot emit null in RxJava 2, so a fresh object is emitted to signal that the
    // request went through.
    return new Object();
  }
}
