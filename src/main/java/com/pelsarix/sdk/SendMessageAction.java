/*
 * Sends each text message through the message task. When the task completes, it emits a response
 * state carrying the sent copy of the message; a failure instead emits a response with the error
 * copy and the throwable.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class SendMessageAction
    implements ObservableTransformer<ChatViewEvent.SendMessage, ChatViewState> {

  public final SendMessageTask sendMessageTask;

  public SendMessageAction(SendMessageTask sendMessageTask) {
    this.sendMessageTask = sendMessageTask;
  }

  private ObservableSource sendMessage(ChatViewEvent.SendMessage sendMessage) {
    final TextSentChatMessage sentMessage = sendMessage.message();
    return sendMessageTask.exec(sentMessage.clientId(), sentMessage.text())
        .andThen(
            Observable.defer(() -> Observable.just(ChatViewState.messageResponse(sentMessage.sent())))
        )
        .onErrorReturn(throwable -> ChatViewState.messageResponse(sentMessage.error(), throwable));
  }

  @Override public ObservableSource<ChatViewState> apply(Observable<ChatViewEvent.SendMessage> sendMessage) {
    return sendMessage.flatMap(this::sendMessage);
  }
}
