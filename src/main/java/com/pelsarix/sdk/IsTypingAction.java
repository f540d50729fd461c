/*
 * Turns chat Connect events into typing-indicator states. Each event starts IsTypingTask.exec(),
 * each value it emits becomes ChatViewState.isTyping, and an error ends that inner stream with a
 * single ChatViewState.error state instead of failing the outer stream.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class IsTypingAction implements ObservableTransformer<ChatViewEvent.Connect, ChatViewState> {
    public final IsTypingTask isTypingTask;

    public IsTypingAction(IsTypingTask isTypingTask) {
        this.isTypingTask = isTypingTask;
    }

    @Override public ObservableSource<ChatViewState> apply(Observable<ChatViewEvent.Connect> upstream) {
        // flatMap keeps earlier subscriptions alive, so two Connect events run two typing streams
        // whose states are merged.
        return upstream.flatMap(event -> fetchTypingState(event));
    }

    private ObservableSource<ChatViewState> fetchTypingState(ChatViewEvent.Connect event) {
        return isTypingTask
            .exec()
            .map(ChatViewState::isTyping)
            .onErrorReturn(ChatViewState::error);
    }
}
