/*
 * Turns each chat view event into a state describing the user's next appointment. It runs the
 * appointment task once per event and maps the result, or any error, to a ChatViewState.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public final class NextAppointmentAction implements ObservableTransformer<ChatViewEvent, ChatViewState> {

    public final CurrentAppointmentTask currentAppointmentTask;

    public NextAppointmentAction(CurrentAppointmentTask currentAppointmentTask) {
        this.currentAppointmentTask = currentAppointmentTask;
    }

    @Override public ObservableSource<ChatViewState> apply(Observable<ChatViewEvent> upstream) {
        // flatMap runs one lookup per event and merges their results, so states from overlapping
        // lookups can arrive in any order.
        return upstream.flatMap(new Function<ChatViewEvent, ObservableSource<ChatViewState>>() {
                @Override public ObservableSource<ChatViewState> apply(ChatViewEvent event) throws Exception {
                    return loadNextAppointment(event);
                }
            });
    }

    private ObservableSource<ChatViewState> loadNextAppointment(ChatViewEvent event) {
        return currentAppointmentTask.exec().map(new Function<Appointment, ChatViewState>() {
                @Override public ChatViewState apply(Appointment next) throws Exception {
                    // A NoAppointment result maps to the no-appointment state, and any other
                    // appointment becomes an upcoming one.
                    if (next instanceof NoAppointment) {
                        return ChatViewState.noAppointment();
                    }
                    return ChatViewState.upcomingAppointment(next);
                }
            }).onErrorReturn(new Function<Throwable, ChatViewState>() {
                @Override public ChatViewState apply(Throwable throwable) throws Exception {
                    return ChatViewState.error(throwable);
                }
            });
    }
}
