/*
 * Maps each answer event to a call on the answer task and turns its results into answered states.
 * flatMap lets calls run at the same time, and onErrorReturn on each call turns a failure into an
 * error state so the event stream keeps running.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class SendAnswerAction
    implements ObservableTransformer<ChatViewEvent.SendAnswer, ChatViewState> {

  public final SendAnswerTask sendAnswerTask;

  public SendAnswerAction(SendAnswerTask sendAnswerTask) {
    this.sendAnswerTask = sendAnswerTask;
  }

  private ObservableSource sendAnswer(ChatViewEvent.SendAnswer answer) {
    return sendAnswerTask.exec(answer.answer())
        .map(ChatViewState::answered)
        .onErrorReturn(ChatViewState::error);
  }

  @Override public ObservableSource<ChatViewState> apply(Observable<ChatViewEvent.SendAnswer> sendAnswer) {
    return sendAnswer.flatMap(this::sendAnswer);
  }
}
