/*
 * Connects a stream of chat view events to chat view states for a history detail screen, delivered
 * on the Android main thread. The actions transformer routes connect events to a history load,
 * load-more events to a further page load and download-URL events to a file download, merging
 * their states into one stream. bind keeps one subscription at a time, and unbind clears it so the
 * presenter can be bound again.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public final class EncounterHistoryDetailPresenter {
    public interface Callback {
        void onState(ChatViewState chatViewState);
    }

    public final GetHistoryTask historyTask;
    public final LoadMoreTask loadMoreTask;
    public final DownloadTask downloadTask;
    public final CompositeDisposable disposable = new CompositeDisposable();

    public EncounterHistoryDetailPresenter(
            GetHistoryTask historyTask,
            LoadMoreTask loadMoreTask,
            DownloadTask downloadTask
    ) {
        this.historyTask = historyTask;
        this.loadMoreTask = loadMoreTask;
        this.downloadTask = downloadTask;

    }

    public void bind(Observable<ChatViewEvent> event, Callback viewCallback) {
        // Clearing first means a second bind replaces the earlier subscription instead of adding
        // to it.
        disposable.clear();
        disposable.add(event.compose(actions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewCallback::onState, e -> {
                    throw new IllegalStateException("Not valid state");
                }));
    }

    public void unbind() {
        disposable.clear();
    }

    public final ObservableTransformer<ChatViewEvent, ChatViewState> actions =
            new ObservableTransformer<ChatViewEvent, ChatViewState>() {
                @Override
                public ObservableSource<ChatViewState> apply(Observable<ChatViewEvent> upstream) {
                    // The three actions are created on every apply, so each bind gets fresh action
                    // instances wrapping the same shared tasks.
                    return new MergeObservable(upstream)
                            .with(ChatViewEvent.Connect.class, new GetHistoryAction(historyTask))
                            .merge(ChatViewEvent.LoadMore.class, new LoadMoreAction(loadMoreTask))
                            .merge(ChatViewEvent.DownloadUrl.class, new DownloadUrlAction(downloadTask))
                            .observable();
                }
            };

}
