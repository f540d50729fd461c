/*
 * Acknowledges receipt of unread messages for one encounter. It asks MessagesRepository for the
 * unread ids, posts them to the api as a ReceiptBody, and then tells the repository they were
 * sent. The work runs as a Completable on the computation scheduler.
 */
package com.pelsarix.sdk;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class RealSendReceiveTask implements SendReceiveTask {
  public final PagerApi api;
  public final Encounter encounter;
  public final MessagesRepository messagesRepository;

  public RealSendReceiveTask(PagerApi api,
      Encounter encounter,
      MessagesRepository messagesRepository) {
    this.api = api;
    this.encounter = encounter;
    this.messagesRepository = messagesRepository;
  }

  @Override public Completable exec() {
    return Completable.fromCallable(this::markMessagesReceived).
        subscribeOn(Schedulers.computation());
  }

  private Object markMessagesReceived() throws HttpException, NetworkException, UnauthorizedException {
    String triageId = this.encounter.identifier();
    List<String> messageIdentifiers = this.messagesRepository.unread();

    // When there are no unread ids, no request is made. sent is called only after received
    // returns, so if the post throws, the repository is not told the ids were sent.
    if (messageIdentifiers.size() > 0) {
      this.api.received(triageId, new ReceiptBody(messageIdentifiers));
      this.messagesRepository.sent(messageIdentifiers);
    }

    return new Object();
  }
}
