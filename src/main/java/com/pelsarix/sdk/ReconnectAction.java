/*
 * Turns each chat reconnect event into a fresh message load from NewMessagesTask and maps the
 * result to a chat view state. An empty list yields noMoreMessages, and a non-empty list yields
 * showMessages.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class ReconnectAction implements ObservableTransformer<ChatViewEvent.Reconnect,
    ChatViewState> {
  public final NewMessagesTask newMessagesTask;

  public ReconnectAction(NewMessagesTask newMessagesTask) {
    this.newMessagesTask = newMessagesTask;
  }

  @Override public ObservableSource<ChatViewState> apply(Observable<ChatViewEvent.Reconnect> events) {
    return events.flatMap(this::reloadMessages);
  }

  private ObservableSource<ChatViewState> reloadMessages(ChatViewEvent.Reconnect ignore) {
    // onErrorReturn sits inside flatMap, so a failed load emits the empty state while later
    // reconnect events are still handled.
    return newMessagesTask.exec().map(messages ->
        messages.isEmpty() ? ChatViewState.noMoreMessages() : ChatViewState.showMessages(messages)
    ).onErrorReturn(e -> ChatViewState.empty());
  }
}
