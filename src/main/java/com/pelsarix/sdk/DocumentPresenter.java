/*
 * Wires a stream of document view events to view states delivered on the Android main thread. bind
 * subscribes the event stream through the actions transformer, which splits events by type:
 * connect events load the document and send events post its acceptance, each through a new action
 * per event, and the results are merged into one state stream. The composite disposable holds the
 * live subscription; bind replaces it and unbind drops it, and because both use clear rather than
 * dispose, the presenter can be bound again after unbind.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public final class DocumentPresenter {
    public interface Callback {
        void onState(DocumentViewState state);
    }

    public final DocumentTask documentTask;
    public final DocumentAcceptedTask acceptedTask;
    public final CompositeDisposable disposable = new CompositeDisposable();

    public DocumentPresenter(DocumentTask documentTask, DocumentAcceptedTask accepted) {
        this.documentTask = documentTask;
        this.acceptedTask = accepted;
    }

    public void bind(Observable<DocumentViewEvent> event, Callback viewCallback) {
        // Clearing first drops any earlier subscription, so rebinding with a new view never leaves
        // two subscriptions pushing states.
        disposable.clear();
        disposable.add(event.compose(actions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewCallback::onState, e -> {
                    // Both actions map their own task failures to states, so only errors raised
                    // outside them, such as the null DocumentInfo case below, reach this handler
                    // and are rethrown with the cause attached.
                    throw new IllegalStateException("Not valid state", e);
                }));
    }

    public void unbind() {
        disposable.clear();
    }

    public final ObservableTransformer<DocumentViewEvent, DocumentViewState> actions =
            new ObservableTransformer<DocumentViewEvent, DocumentViewState>() {
                @Override
                public ObservableSource<DocumentViewState> apply(Observable<DocumentViewEvent> events) {
                    // flatMap lets several loads or sends run at once, with their states
                    // interleaved in arrival order, so states from an older connect can still
                    // arrive after those of a newer one.
                    return Observable.merge(
                            events.ofType(DocumentViewEvent.Connect.class).flatMap(this::connect),
                            events.ofType(DocumentViewEvent.Send.class).flatMap(this::send)
                    );
                }

                private ObservableSource connect(DocumentViewEvent.Connect event) {
                    // A null DocumentInfo throws here, outside DocumentAction's onErrorReturn, so it
                    // ends the merged stream. A null versionId reaches the task as null.
                    DocumentInfo documentInfo = event.documentInfo();
                    return new DocumentAction(documentTask).exec(
                            documentInfo.documentId(),
                            documentInfo.versionId() == null ? null : documentInfo.versionId().toString()
                    );
                }


                // Event fields pass through unchanged, nulls included.
                private ObservableSource send(DocumentViewEvent.Send event) {
                    return new DocumentAcceptedAction(acceptedTask).exec(
                            event.documentId(),
                            event.versionId(),
                            event.messageId(),
                            event.triageId()
                    );
                }

            };
}
