/*
 * Polls for new chat messages through PollingMessagesAction and forwards each ChatViewState to a
 * callback on the main thread until disconnect clears the subscription.
 */
package com.pelsarix.sdk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public final class PollingMessages {

    public final PollingMessagesAction pollingMessagesAction;
    public final CompositeDisposable disposable = new CompositeDisposable();

    public PollingMessages(NewMessagesTask getNewMessagesTask) {
        this.pollingMessagesAction = new PollingMessagesAction(getNewMessagesTask);
    }

    public void connect(ChatViewState.Callback callback) {
        // Clearing first means a repeated connect replaces the running poll instead of adding a
        // second one.
        disposable.clear();
        // Fetch failures already become empty states upstream; an error that still reaches this
        // subscriber ends the poll with no callback.
        disposable.add(
                pollingMessagesAction
                        .apply()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(callback::onState, e -> {}));
    }

    public void disconnect() {
        disposable.clear();
    }
}
