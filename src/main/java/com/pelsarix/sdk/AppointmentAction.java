/*
 * RxJava transformer that, for each Connect event, runs the messages task and turns every
 * current-appointment response into an appointment-update view state.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class AppointmentAction implements ObservableTransformer<ChatViewEvent.Connect, ChatViewState> {

  public final GetMessagesTask getMessagesTask;

  public AppointmentAction(GetMessagesTask getMessagesTask) {
    this.getMessagesTask = getMessagesTask;
  }

  /**
   * The filter drops every other response type. An error from the task becomes a single error
   * state, which ends only this inner stream and not the outer one.
   */
  private ObservableSource fetchAppointmentState(ChatViewEvent.Connect connect) {
    return getMessagesTask.exec()
            .filter(response -> response instanceof GetMessagesTask.CurrentAppointmentResponse)
            .map(response -> (GetMessagesTask.CurrentAppointmentResponse) response)
            .map(responses -> ChatViewState.updateAppointment())
            .onErrorReturn(ChatViewState::error);
  }

  @Override
  public ObservableSource<ChatViewState> apply(Observable<ChatViewEvent.Connect> upstream) {
    // flatMap merges the fetches for successive Connect events, so states from overlapping fetches
    // can interleave.
    return upstream.flatMap(this::fetchAppointmentState);
  }
}
