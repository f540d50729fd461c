/*
 * Turns each chat connect event into end-of-triage states by running the message task and keeping
 * only its end-chat responses. Each matching response becomes an endTriage state built from the
 * text, title, button title and reason of its end-triage data.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class EndChatAction implements ObservableTransformer<ChatViewEvent.Connect, ChatViewState> {

    public final GetMessagesTask getMessagesTask;

    public EndChatAction(GetMessagesTask getMessagesTask) {
        this.getMessagesTask = getMessagesTask;
    }

    private ObservableSource endChatStates(ChatViewEvent.Connect event) {
        // Responses of any other type are dropped, so a connect emits nothing until an end-chat
        // response arrives.
        return getMessagesTask.exec()
                .filter(response -> response instanceof GetMessagesTask.EndChatResponse)
                .map(response -> (GetMessagesTask.EndChatResponse) response)
                .map(response -> {
                    final ChatMessageDataEndTriage messageData = response.chatMessageDataEndTriage();
                    return ChatViewState.endTriage(
                            messageData.text(),
                            messageData.title(),
                            messageData.buttonTitle(),
                            messageData.reason()
                    );
                })
                .onErrorReturn(ChatViewState::error);
    }

    @Override
    public ObservableSource<ChatViewState> apply(Observable<ChatViewEvent.Connect> events) {
        return events.flatMap(this::endChatStates);
    }

}
