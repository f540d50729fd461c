/*
 * Loads the latest chat history for the current user's id, deferred until subscription and run on
 * the computation scheduler. fromCallable accepts a throwing callable, so HTTP, network and
 * authorization exceptions reach the subscriber as onError.
 */
package com.pelsarix.sdk;

import android.support.annotation.WorkerThread;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class RealGetHistoryTask implements GetHistoryTask {

    public final MessagesRepository messagesRepository;
    public final PagerUser pagerUser;

    public RealGetHistoryTask(MessagesRepository messagesRepository, PagerUser pagerUser) {
        this.messagesRepository = messagesRepository;
        this.pagerUser = pagerUser;
    }

    @Override
    public Observable<List<ChatMessage>> exec() {
        return Observable.fromCallable(this::loadHistory)
                         .subscribeOn(Schedulers.computation());
    }

    @WorkerThread
    private List<ChatMessage> loadHistory() throws HttpException, NetworkException, UnauthorizedException {
        String userId = pagerUser.id();
        return messagesRepository.lastHistory(userId);
    }
}
