/*
 * Builds one ChatViewState stream from a ChatViewEvent stream, routing each event type through its
 * own transformer. with() starts the chain and each merge() adds a branch. with() must come before
 * merge(); until then the observable field is null.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class MergeObservable {
    public final Observable<ChatViewEvent> upstream;
    public Observable<ChatViewState> observable;

    public MergeObservable(Observable<ChatViewEvent> upstream) {
        this.upstream = upstream;
    }

    /**
     * Calling with() again replaces the whole chain built so far instead of adding to it.
     */
    public MergeObservable with(Class<? extends ChatViewEvent> eventClass, ObservableTransformer consumer) {
        this.observable = upstream
            .ofType(eventClass)
            .compose(consumer);
        return this;
    }

    public MergeObservable merge(Class<? extends ChatViewEvent> eventClass, ObservableTransformer consumer) {
        this.observable = observable
            .mergeWith(upstream
                .ofType(eventClass)
                .compose(consumer));
        return this;
    }

    public ObservableSource<ChatViewState> observable() {
        return observable;
    }
}
