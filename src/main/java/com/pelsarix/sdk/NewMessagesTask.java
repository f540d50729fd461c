/*
 * Supplies new chat messages as an observable stream of lists.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;

import java.util.List;

public interface NewMessagesTask {

    Observable<List<ChatMessage>> exec();
}
