/*
 * Calls the receipt task for each received event and maps any result to an empty state.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class SendReceivedAction implements ObservableTransformer<ChatViewEvent.SentReceived, ChatViewState> {

  public final SendReceiveTask sendReceiveTask;

  public SendReceivedAction(SendReceiveTask sendReceiveTask) {
    this.sendReceiveTask = sendReceiveTask;
  }

  private ObservableSource sendReceived(ChatViewEvent.SentReceived sentReceived) {
    return sendReceiveTask.exec()
        .toObservable()
        .map(aVoid -> ChatViewState.empty())
        .onErrorReturn(error -> ChatViewState.empty());
  }

  @Override public ObservableSource<ChatViewState> apply(Observable<ChatViewEvent.SentReceived> sentReceived) {
    return sentReceived.flatMap(this::sendReceived);
  }
}
