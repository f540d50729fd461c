/*
 * Turns each chat connect event into a stream of video-call view states. For every Connect, apply
 * starts getMessagesTask.exec(), keeps only VideoCallResponse items and maps each one to an
 * incoming-call state or an end-call state. flatMap merges these inner streams, so several
 * connects can run side by side. An error in one inner stream becomes a single error state and
 * ends that stream without ending the upstream.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class VideoChatAction implements ObservableTransformer<ChatViewEvent.Connect,ChatViewState> {

    public final GetMessagesTask getMessagesTask;

    public VideoChatAction(GetMessagesTask getMessagesTask) {
        this.getMessagesTask = getMessagesTask;
    }

    private ObservableSource<ChatViewState> videoCallStates(ChatViewEvent.Connect connect) {
        return getMessagesTask.exec()
                .filter(response -> response instanceof GetMessagesTask.VideoCallResponse)
                .cast(GetMessagesTask.VideoCallResponse.class)
                .map(videoCallResponse -> {
                    if (videoCallResponse.incomingCall()) {
                        return ChatViewState.incomingVideoCall(videoCallResponse.message());
                    }
                    return ChatViewState.endVideoCall();
                })
                .onErrorReturn(ChatViewState::error);
    }

    @Override
    public ObservableSource<ChatViewState> apply(Observable<ChatViewEvent.Connect> upstream) {
        return upstream.flatMap(this::videoCallStates);
    }
}
