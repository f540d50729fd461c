/*
 * Turns each chat download-URL event into a stream of chat view states by running the download
 * task with the event's directory and URL and mapping each result subclass to the matching state.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class DownloadUrlAction implements ObservableTransformer<ChatViewEvent.DownloadUrl, ChatViewState> {
    public final DownloadTask downloadTask;

    public DownloadUrlAction(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public ObservableSource<ChatViewState> apply(Observable<ChatViewEvent.DownloadUrl> observable) {
        // flatMap runs downloads concurrently, so the states of several downloads can interleave.
        return observable.flatMap(this::downloadUrl);
    }

    private ObservableSource<ChatViewState> downloadUrl(ChatViewEvent.DownloadUrl event) {
        return downloadTask.exec(event.dir(), event.url())
                .map(result -> {
                    if (result instanceof DownloadInit) {
                        return ChatViewState.downloadInit();
                    } else if (result instanceof DownloadProgress) {
                        return ChatViewState.downloadProgress(((DownloadProgress) result).percent());
                    } else if (result instanceof DownloadFinish) {
                        return ChatViewState.downloadFinish();
                    } else if (result instanceof DownloadComplete) {
                        return ChatViewState.downloadComplete(((DownloadComplete) result).file());
                    } else {
                        // Any other DownloadResult subclass becomes an error state here without
                        // ending the stream, so later results from the same download are still
                        // mapped.
                        final Exception exception = new Exception("Invalid state downloading file...");
                        return ChatViewState.downloadError(exception);
                    }
                })
                .onErrorReturn(ChatViewState::downloadError);
    }

}
