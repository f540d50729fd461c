/*
 * Turns a 30-second timer into a stream of chat view states, fetching new messages on each tick
 * and mapping each result to an empty or message-list state.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

public final class PollingMessagesAction {

    public final NewMessagesTask newMessagesTask;

    public PollingMessagesAction(NewMessagesTask newMessagesTask) {
        this.newMessagesTask = newMessagesTask;
    }

    private ObservableSource<? extends ChatViewState> fetchMessagesState(Long tick) {
        return newMessagesTask
                .exec()
                .map(
                        messages -> {
                            // An empty list and a failed fetch both become ChatViewState.empty(),
                            // so the view cannot tell them apart.
                            if (messages.isEmpty()) {
                                return ChatViewState.empty();
                            } else {
                                return ChatViewState.showMessages(messages);
                            }
                        })
                .onErrorReturn(throwable -> ChatViewState.empty());
    }

    public Observable<ChatViewState> apply() {
        // The first tick fires immediately, then every 30 seconds; flatMap lets a slow fetch
        // overlap the next tick, so states can arrive out of order.
        return Observable
                .interval(0, 30, TimeUnit.SECONDS)
                .flatMap(this::fetchMessagesState);
    }

}
