/*
 * Turns the Completable acceptance call into view states: a connecting state first, then a success
 * state once the call completes, or, if it errors, one failure state carrying the error, after
 * which the stream completes normally instead of failing.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;

public final class DocumentAcceptedAction {
    public final DocumentAcceptedTask task;

    public DocumentAcceptedAction(DocumentAcceptedTask task) {
        this.task = task;
    }

    public Observable<DocumentViewState> exec(
            String documentId,
            String versionId,
            String messageId,
            String triageId
    ) {
        return task.exec(documentId, versionId, messageId, triageId)
                .toSingle(DocumentViewState::documentAcceptedSuccess)
                .toObservable()
                .startWith(DocumentViewState.connecting())
                .onErrorReturn(DocumentViewState::documentAcceptedFailed);
    }
}
