/*
 * Sends a text message for the encounter given at construction by passing the encounter's
 * identifier, the caller's messageId and the text to MessageRepository.sendMessage. The work runs
 * as a Completable on the computation scheduler, and repository exceptions surface as the
 * Completable's error. The returned Object exists only for fromCallable.
 */
package com.pelsarix.sdk;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public final class RealSendMessageTask implements SendMessageTask {
  public final Encounter encounter;
  public final MessageRepository messageRepository;

  public RealSendMessageTask(MessageRepository messageRepository, Encounter encounter) {
    this.messageRepository = messageRepository;
    this.encounter = encounter;
  }

  @Override public Completable exec(String messageId, String text) {
    return Completable.fromCallable(()->sendMessageToRepository(messageId, text))
        .subscribeOn(Schedulers.computation());
  }

  private Object sendMessageToRepository(String messageId,
      String text) throws HttpException, NetworkException, UnauthorizedException {
    String triageId = this.encounter.identifier();
    this.messageRepository.sendMessage(triageId, messageId, text);

    return new Object();
  }
}
