package com.pelsarix.sdk;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * Base of the Rx API adapters: each helper wraps one blocking API call in an Rx type. The call
 * runs only when the result is subscribed to, on the io scheduler, and any failure reaches the
 * subscriber as the PagerException its handler maps it to (DefaultServicesExceptionHandler when
 * none is given).
 */
public abstract class RxApi {

  private final ExceptionHandler defaultExceptions = new DefaultServicesExceptionHandler();

  public <T> Single<T> callableSingle(Callable<T> call) {
    return callableSingle(call, defaultExceptions);
  }

  public <T> Single<T> callableSingle(Callable<T> call, ExceptionHandler exceptions) {
    return Single.fromCallable(call)
        .onErrorResumeNext(e -> Single.error(exceptions.handle(e)))
        .subscribeOn(Schedulers.io());
  }

  /**
   * A call that returns null (an empty answer) completes the Maybe without a value.
   */
  public <T> Maybe<T> callableMaybe(Callable<T> call) {
    return callableMaybe(call, defaultExceptions);
  }

  public <T> Maybe<T> callableMaybe(Callable<T> call, ExceptionHandler exceptions) {
    return Maybe.fromCallable(call)
        .onErrorResumeNext((Throwable e) -> Maybe.error(exceptions.handle(e)))
        .subscribeOn(Schedulers.io());
  }

  public Completable completableAction(Action call) {
    return completableAction(call, defaultExceptions);
  }

  public Completable completableAction(Action call, ExceptionHandler exceptions) {
    return Completable.fromAction(call)
        .onErrorResumeNext(e -> Completable.error(exceptions.handle(e)))
        .subscribeOn(Schedulers.io());
  }
}
