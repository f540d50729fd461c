/*
 * Loads the next page of messages for the current user on the computation scheduler, emitting the
 * list once.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class RealLoadMoreTask implements LoadMoreTask {

  public final PagerUser pagerUser;
  public final MessagesRepository messagesRepository;

  public RealLoadMoreTask(PagerUser pagerUser, MessagesRepository messagesRepository) {
    this.pagerUser = pagerUser;
    this.messagesRepository = messagesRepository;
  }

  @Override public Observable<List<ChatMessage>> exec() {
    return Observable.<List<ChatMessage>>fromCallable(this::loadNextPage)
        .subscribeOn(Schedulers.computation());
  }

  /**
   * Reads the user id at each subscription, since fromCallable defers this call until then.
   */
  private List loadNextPage() throws HttpException, NetworkException, UnauthorizedException {
    String userId = pagerUser.id();
    return messagesRepository.nextPage(userId);
  }
}
