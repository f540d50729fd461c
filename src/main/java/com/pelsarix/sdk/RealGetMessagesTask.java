/*
 * Turns the repository's callback-based message connection into one shared stream of
 * GetMessagesResponse events. The first subscriber triggers connect on the computation scheduler,
 * and each listener callback is emitted as a matching response object. Because of share(), later
 * subscribers join that same connection; once all of them dispose, the disposable disconnects, and
 * the next subscriber connects again. exec returns the same observable instance on every call.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RealGetMessagesTask implements GetMessagesTask {

    public class ThisDisposable implements Disposable {

        /**
         * An AtomicBoolean lets isDisposed see a dispose made on any thread.
         */
        public AtomicBoolean disposed;

        public ThisDisposable() {
            disposed = new AtomicBoolean();
            disposed.set(false);
        }

        @Override
        public void dispose() {
            disposed.set(true);
            // RxJava calls this when the downstream disposes, which closes the repository
            // connection.
            messagesRepository.disconnect();
        }

        @Override
        public boolean isDisposed() {
            return disposed.get();
        }
    }

    public final MessagesRepository messagesRepository;

    /**
     * The lambda reads messagesRepository only at subscribe time, after the constructor has
     * assigned it, even though this field initializer runs before the constructor body.
     */
    public final Observable<GetMessagesResponse> observable = Observable.create((ObservableEmitter<GetMessagesResponse> emitter) -> {
        try {
            // The disposable is registered before connect, so a dispose that arrives at any later
            // point still disconnects.
            emitter.setDisposable(new ThisDisposable());
            RealGetMessagesTask.this.messagesRepository.connect(new MessagesListener() {
                @Override
                public void endEncounter(ChatMessageDataEndTriage data) {
                    emitter.onNext(new EndChatResponse(data));
                }

                @Override
                public void onAppointmentReceived() {
                    emitter.onNext(new CurrentAppointmentResponse());
                }

                @Override
                public void onConnected() {
                    emitter.onNext(new ConnectedResponse());
                }

                @Override
                public void onDisconnected() {
                    emitter.onNext(new DisconnectedResponse());
                }

                @Override
                public void onError(Exception e) {
                    // A connection error does not end the stream; it becomes a
                    // ReconnectingResponse and the exception itself is dropped.
                    emitter.onNext(new ReconnectingResponse());
                }

                @Override
                public void onMessage(List<ChatMessage> messages) {
                    emitter.onNext(new MessagesUpdate(messages));
                }

                @Override
                public void onReconnected() {
                    emitter.onNext(new ReconnectedResponse());
                }

                @Override
                public void onVideoCall(boolean isSender, SocketMessage socketMessage) {
                    emitter.onNext(new VideoCallResponse(isSender, socketMessage));
                }
            });
        } catch (Exception e) {
            // If connect throws, the connection is closed first and only then is the error sent to
            // subscribers.
            RealGetMessagesTask.this.messagesRepository.disconnect();
            emitter.onError(e);
        }
    }).subscribeOn(Schedulers.computation())
            .share();

    public RealGetMessagesTask(MessagesRepository messagesRepository) {
        this.messagesRepository = messagesRepository;
    }

    @Override
    public Observable<GetMessagesResponse> exec() {
        return observable;
    }
}
