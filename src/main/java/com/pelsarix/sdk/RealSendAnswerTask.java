/*
 * Posts an answer for the encounter fixed at construction, wrapping the blocking
 * PagerApi.postAnswer in an Observable that emits the resulting SocketMessage. Subscribing moves
 * the network call onto the computation scheduler, and the encounter's identifier is read each
 * time a call runs.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public final class RealSendAnswerTask implements SendAnswerTask {
  public final Encounter encounter;
  public final PagerApi api;

  public RealSendAnswerTask(PagerApi api, Encounter encounter) {
    this.api = api;
    this.encounter = encounter;
  }

  @Override public Observable<SocketMessage> exec(AnswerMessageBody answer) {
    return Observable.fromCallable(()->callPostAnswer(answer)).
        subscribeOn(Schedulers.computation());
  }

  private SocketMessage callPostAnswer(
      AnswerMessageBody answer) throws HttpException, NetworkException, UnauthorizedException {
    return this.api.postAnswer(this.encounter.identifier(), answer);
  }
}
