/*
 * Loads the first page of messages for the current user on the IO scheduler, emitting the list
 * once per subscription.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class RealNewMessagesTask implements NewMessagesTask {

  public final PagerUser pagerUser;
  public final MessagesRepository messagesRepository;

  public RealNewMessagesTask(PagerUser pagerUser, MessagesRepository messagesRepository) {
    this.pagerUser = pagerUser;
    this.messagesRepository = messagesRepository;
  }

  @Override
  public Observable<List<ChatMessage>> exec() {
    return Observable.<List<ChatMessage>>fromCallable(this::loadFirstPage)
        .subscribeOn(Schedulers.io());
  }

  /**
   * The user id is read when the call runs, so each subscription uses the id current at that
   * moment.
   */
  private List loadFirstPage() throws HttpException, NetworkException, UnauthorizedException {
    String userId = pagerUser.id();
    return messagesRepository.firstPage(userId);
  }
}
