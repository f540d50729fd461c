/*
 * Turns chat LoadMore events into paging states. Each event runs LoadMoreTask.exec() and emits
 * states from it; flatMap lets several requests run and merge.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class LoadMoreAction implements ObservableTransformer<ChatViewEvent.LoadMore, ChatViewState> {
    public final LoadMoreTask loadMoreTask;

    public LoadMoreAction(LoadMoreTask loadMoreTask) {
        this.loadMoreTask = loadMoreTask;
    }

    @Override public ObservableSource<ChatViewState> apply(Observable<ChatViewEvent.LoadMore> upstream) {
        return upstream.flatMap(event -> loadMoreMessages(event));
    }

    /**
     * Emits loadingMore first, then one state per batch: an empty list becomes noMoreMessages, any
     * other list becomes showMessages. An error replaces the rest of that request with one error
     * state, after loadingMore.
     */
    private Observable loadMoreMessages(ChatViewEvent.LoadMore event) {
        return loadMoreTask
            .exec()
            .map(result -> result.isEmpty()
                ? ChatViewState.noMoreMessages()
                : ChatViewState.showMessages(result)
            )
            .startWith(ChatViewState.loadingMore())
            .onErrorReturn(ChatViewState::error);
    }
}
