/*
 * Maps each document response from the task to a loaded view state, preceded by a connecting
 * state; an error from the task becomes a single failed state and the stream then completes.
 */
package com.pelsarix.sdk;

import io.reactivex.ObservableSource;

public final class DocumentAction {
    public final DocumentTask task;

    public DocumentAction(DocumentTask task) {
        this.task = task;
    }

    public ObservableSource<DocumentViewState> exec(String documentId, String versionId) {
        // A null response maps to empty strings for all four fields.
        return task.exec(documentId, versionId)
                .map(response -> DocumentViewState.documentLoaded(
                        (response != null) ? response.navTitle() : "",
                        (response != null) ? response.header() : "",
                        (response != null) ? response.text() : "",
                        (response != null) ? response.buttonTitle() : ""
                ))
                .startWith(DocumentViewState.connecting())
                .onErrorReturn(DocumentViewState::failed);
    }
}
