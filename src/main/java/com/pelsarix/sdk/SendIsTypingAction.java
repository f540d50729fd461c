/*
 * Sends each typing-state event through the typing task. Whatever the task emits is mapped to an
 * empty state, so the view state does not change, while a failure becomes an error state. flatMap
 * lets calls overlap.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class SendIsTypingAction implements ObservableTransformer<ChatViewEvent.SendIsTyping, ChatViewState> {

  public final SendIsTypingTask sendIsTypingTask;

  public SendIsTypingAction(SendIsTypingTask sendIsTypingTask) {
    this.sendIsTypingTask = sendIsTypingTask;
  }

  private ObservableSource sendIsTyping(ChatViewEvent.SendIsTyping sendIsTyping) {
    return sendIsTypingTask.exec(sendIsTyping.istyping())
        .toObservable()
        .map(aVoid -> ChatViewState.empty())
        .onErrorReturn(ChatViewState::error);
  }

  @Override public ObservableSource<ChatViewState> apply(Observable<ChatViewEvent.SendIsTyping> sendIsTyping) {
    return sendIsTyping.flatMap(this::sendIsTyping);
  }
}
