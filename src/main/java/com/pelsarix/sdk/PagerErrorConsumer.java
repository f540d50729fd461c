/*
 * Adapts RxJava error callbacks so subclasses only handle PagerException: any other throwable is
 * wrapped as PagerError.UNKNOWN together with the original throwable and its message.
 */
package com.pelsarix.sdk;

import io.reactivex.functions.Consumer;

public abstract class PagerErrorConsumer implements Consumer<Throwable> {

    public PagerErrorConsumer() {}

    public abstract void accept(PagerException throwable);

    @Override
    public void accept(Throwable throwable) {

        if (throwable instanceof PagerException) {
            accept(((PagerException) throwable));
        } else {
            accept(new PagerException(PagerError.UNKNOWN, throwable, throwable.getMessage()));
        }

    }
}
