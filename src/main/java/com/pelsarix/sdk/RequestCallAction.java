/*
 * Turns each send-request-call event into a ChatViewState by running RequestCallTask with the
 * event's description.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class RequestCallAction implements ObservableTransformer<ChatViewEvent.SendRequestCall, ChatViewState> {
  public final RequestCallTask requestCallTask;

  public RequestCallAction(RequestCallTask requestCallTask) {
    this.requestCallTask = requestCallTask;
  }

  @Override public ObservableSource<ChatViewState> apply(Observable<ChatViewEvent.SendRequestCall> upstream) {
    return upstream.flatMap(this::requestCall);
  }

  private ObservableSource<ChatViewState> requestCall(ChatViewEvent.SendRequestCall event) {
    // Each item from the task becomes a callRequested state. An error becomes a callRequestedError
    // state instead of ending the stream, so later events are still handled.
    return requestCallTask.exec(event.description())
        .map((response) -> ChatViewState.callRequested())
        .onErrorReturn(ChatViewState::callRequestedError);
  }
}
