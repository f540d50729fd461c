/*
 * Turns a stream of chat view events into chat view states by sending each event type to one or
 * more actions, each backed by a task supplied through the constructor. bind wires a caller's
 * event stream through that transformer and delivers every resulting state to a callback on the
 * Android main thread. The single subscription is held in a shared CompositeDisposable until
 * unbind clears it. A Connect event fans out to several actions at once, so one connection can
 * yield states from history, messages, typing, video chat, end-chat and appointment sources.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public final class PagerChatPresenter {

    /**
     * Holds the subscription made by bind; unbind clears it, and it is never replaced.
     */
    public final CompositeDisposable disposable;
    public final SendMessageTask sendMessageTask;
    public final GetHistoryTask getHistoryTask;
    public final SendIsTypingTask sendIsTypingTask;
    public final SendImageTask sendImageTask;
    public final IsTypingTask isTypingTask;
    public final LoadMoreTask loadMoreTask;
    public final GetMessagesTask getMessagesTask;
    public final RequestCallTask requestCallTask;
    public final CurrentAppointmentTask currentAppointmentTask;
    public final DownloadTask downloadTask;
    public final SendAnswerTask sendAnswerTask;
    public final SendReceiveTask sendReceiveTask;
    public final NewMessagesTask newMessagesTask;
    public final RejectCallTask rejectCallTask;

    /**
     * Connect is registered with seven actions, and four of them share getMessagesTask.
     * NextAppointmentAction is built twice, once for Connect and once for NextAppointment, so both
     * events run currentAppointmentTask. Event types with no entry here produce no state.
     */
    public final ObservableTransformer<ChatViewEvent, ChatViewState> actions = new ObservableTransformer<ChatViewEvent, ChatViewState>() {
        @Override
        public ObservableSource<ChatViewState> apply(Observable<ChatViewEvent> upstream) {
            return new MergeObservable<>(upstream)
                    .with(ChatViewEvent.Connect.class, new GetHistoryAction(getHistoryTask))
                    .merge(ChatViewEvent.Connect.class, new GetMessagesAction(getMessagesTask))
                    .merge(ChatViewEvent.Connect.class, new VideoChatAction(getMessagesTask))
                    .merge(ChatViewEvent.Connect.class, new EndChatAction(getMessagesTask))
                    .merge(ChatViewEvent.Connect.class, new AppointmentAction(getMessagesTask))
                    .merge(ChatViewEvent.SendRequestCall.class, new RequestCallAction(requestCallTask))
                    .merge(ChatViewEvent.SendMessage.class, new SendMessageAction(sendMessageTask))
                    .merge(ChatViewEvent.SendIsTyping.class, new SendIsTypingAction(sendIsTypingTask))
                    .merge(ChatViewEvent.SendImage.class, new SendImageAction(sendImageTask))
                    .merge(ChatViewEvent.Connect.class, new IsTypingAction(isTypingTask))
                    .merge(ChatViewEvent.LoadMore.class, new LoadMoreAction(loadMoreTask))
                    .merge(ChatViewEvent.Connect.class, new NextAppointmentAction(currentAppointmentTask))
                    .merge(ChatViewEvent.NextAppointment.class, new NextAppointmentAction(currentAppointmentTask))
                    .merge(ChatViewEvent.DownloadUrl.class, new DownloadUrlAction(downloadTask))
                    .merge(ChatViewEvent.SendAnswer.class, new SendAnswerAction(sendAnswerTask))
                    .merge(ChatViewEvent.SentReceived.class, new SendReceivedAction(sendReceiveTask))
                    .merge(ChatViewEvent.Reconnect.class, new ReconnectAction(newMessagesTask))
                    .merge(ChatViewEvent.RejectVideoCall.class, new RejectCallAction(rejectCallTask))
                    .observable();
        }
    };

    /**
     * Parameters come in a different order from the fields (getMessagesTask is second,
     * currentAppointmentTask comes before requestCallTask), so positional callers must follow this
     * signature and not the field list.
     */
    public PagerChatPresenter(GetHistoryTask getHistoryTask,
                       GetMessagesTask getMessagesTask,
                       SendMessageTask sendMessageTask,
                       SendIsTypingTask sendIsTypingTask,
                       SendImageTask sendImageTask,
                       IsTypingTask isTypingTask,
                       LoadMoreTask loadMoreTask,
                       CurrentAppointmentTask currentAppointmentTask,
                       RequestCallTask requestCallTask,
                       DownloadTask downloadTask,
                       SendAnswerTask sendAnswerTask,
                       SendReceiveTask sendReceiveTask,
                       NewMessagesTask newMessagesTask,
                       RejectCallTask rejectCallTask) {

        this.disposable = new CompositeDisposable();

        this.getHistoryTask = getHistoryTask;
        this.sendMessageTask = sendMessageTask;
        this.sendIsTypingTask = sendIsTypingTask;
        this.sendImageTask = sendImageTask;
        this.isTypingTask = isTypingTask;
        this.loadMoreTask = loadMoreTask;
        this.currentAppointmentTask = currentAppointmentTask;
        this.getMessagesTask = getMessagesTask;
        this.requestCallTask = requestCallTask;
        this.downloadTask = downloadTask;
        this.sendAnswerTask = sendAnswerTask;
        this.sendReceiveTask = sendReceiveTask;
        this.newMessagesTask = newMessagesTask;
        this.rejectCallTask = rejectCallTask;

    }

    /**
     * Each call adds one more subscription, so binding twice without unbind delivers every state
     * to both callbacks. Any error that reaches the subscriber is rethrown as an
     * IllegalStateException that does not carry the original error.
     */
    public void bind(Observable<ChatViewEvent> events, ChatViewState.Callback callback) {

        disposable.add(
                events.compose(actions)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(callback::onState, e -> {
                            throw new IllegalStateException("Not valid state");
                        })
        );

    }

    /**
     * clear disposes the current subscriptions but leaves the CompositeDisposable usable, so bind
     * can be called again afterwards.
     */
    public void unbind() {

        disposable.clear();

    }

}
