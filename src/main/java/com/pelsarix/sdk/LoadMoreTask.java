/*
 * A source of older chat messages, with one list per emission.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;

import java.util.List;

public interface LoadMoreTask {
    /**
     * LoadMoreAction reads an empty list as "no more messages".
     */
    Observable<List<ChatMessage>> exec();
}
