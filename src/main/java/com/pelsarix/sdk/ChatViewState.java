/*
 * Models what a chat screen can be told to show as immutable subclasses of one abstract base:
 * connection status, messages, appointments, typing, image uploads, video calls and file
 * downloads. Failure-like states extend Error, and the three upload states extend
 * UploadImageProgress. An instanceof check against a parent therefore also matches its children,
 * and the order of such checks decides which branch runs. Static factories return the base type,
 * and Callback is the one method through which a producer hands each state to the view.
 */
package com.pelsarix.sdk;

import java.io.File;
import java.util.List;

/**
 * Has no fields; the concrete subclass is the whole signal, and data-bearing subclasses expose
 * their data through public final fields mirrored by accessors.
 */
public abstract class ChatViewState {

    /**
     * Connecting and ReConnecting, like Connected and Reconnected, are distinct classes, so a
     * consumer can react differently to a first connection and to a reconnection.
     */
    public static final class Connecting extends ChatViewState {}

    public static final class ReConnecting extends ChatViewState {}

    public static final class Connected extends ChatViewState {}

    public static final class Reconnected extends ChatViewState {}

    public static final class Disconnected extends ChatViewState {}

    public static final class Empty extends ChatViewState {}

    /**
     * Unlike most states here it is not final. CallRequestedError, RejectCallError,
     * RetryConnection and DownloadError all extend it, so a check for Error must come after the
     * checks for those subclasses if they need their own handling.
     */
    public static class Error extends ChatViewState {
        public final Throwable throwable;

        public Error(Throwable throwable) {
            this.throwable = throwable;
        }

        public Throwable throwable() {
            return throwable;
        }
    }

    public static class NoMoreMessages extends ChatViewState {}

    public static class NoAppointment extends ChatViewState {}

    public static final class UpdateAppointment extends ChatViewState {}

    /**
     * Keeps the list reference passed in without copying it, so later changes to that list show
     * through this state.
     */
    public static final class ShowMessages extends ChatViewState {
        public final List<ChatMessage> messages;

        public ShowMessages(List<ChatMessage> messaages) {
            this.messages = messaages;
        }

        public List<ChatMessage> messages() {
            return messages;
        }
        }

    /**
     * Throwable is null when built with the one-argument constructor and holds the given error
     * otherwise, so a consumer checks it for null to tell the two cases apart.
     */
    public static final class MessageResponse extends ChatViewState {
        public final TextSentChatMessage message;
        public final Throwable throwable;

        public MessageResponse(TextSentChatMessage message) {
            this.message = message;
            this.throwable = null;
        }

        public MessageResponse(TextSentChatMessage message, Throwable throwable) {
            this.message = message;
            this.throwable = throwable;
        }

        public TextSentChatMessage message() {
            return message;
        }

        public Throwable throwable() {
            return throwable;
        }
    }

    public static final class UpcomingAppointment extends ChatViewState {
        public final Appointment appointment;

        public UpcomingAppointment(Appointment appointment) {
            this.appointment = appointment;
        }

        public Appointment appointment() {
            return appointment;
        }
    }

    public static final class LoadingMore extends ChatViewState {}

    /**
     * Carries the texts for an end-of-chat prompt. Both the constructor and endTriage() take them
     * in the order text, title, button title, reason, and all four are stored without checks.
     */
    public static final class EndTriage extends ChatViewState {
        public final String endChatText;
        public final String endChatTitle;
        public final String endChatButtonTitle;
        public final String reason;

        public EndTriage(String endChatText, String endChatTitle, String endChatButtonTitle, String reason) {
            this.endChatText = endChatText;
            this.endChatTitle = endChatTitle;
            this.endChatButtonTitle = endChatButtonTitle;
            this.reason = reason;
        }

        public String endChatButtonTitle() {
            return endChatButtonTitle;
        }

        public String endChatText() {
            return endChatText;
        }

        public String endChatTitle() {
            return endChatTitle;
        }

        public String reason() {
            return reason;
        }
    }

    public static final class IsTyping extends ChatViewState {
        public final boolean isTyping;

        public IsTyping(boolean isTyping) {
            this.isTyping = isTyping;
        }

        public boolean isTyping() {
            return isTyping;
        }
    }

    /**
     * Not final: UploadingImage, UploadImageFinished and UploadImageError extend it and only add a
     * constructor. All three therefore expose the same message and differ only by class, and a
     * check for UploadImageProgress matches each of them.
     */
    public static class UploadImageProgress extends ChatViewState {
        public final ImageSentChatMessage message;

        public UploadImageProgress(ImageSentChatMessage message) {
            this.message = message;
        }

        public ImageSentChatMessage message() {
            return message;
        }
    }

    public static final class UploadingImage extends UploadImageProgress{
        public UploadingImage(ImageSentChatMessage message){
            super(message);
        }
    }

    public static final class UploadImageFinished extends UploadImageProgress {
        public UploadImageFinished(ImageSentChatMessage message) {
            super(message);
        }
    }

    public static final class UploadImageError extends UploadImageProgress {
        public UploadImageError(ImageSentChatMessage message) {
            super(message);
        }
    }

    /**
     * Wraps the socket message that announced the call, passed through unchanged.
     */
    public static final class IncomingVideoCall extends ChatViewState {
        public final SocketMessage message;
        public IncomingVideoCall(SocketMessage message) {
            this.message = message;
        }

        public SocketMessage message() {
            return message;
        }
    }

    public static final class EndVideoCall extends ChatViewState {}

    public static final class CallRequested extends ChatViewState {}

    /**
     * Extending Error makes this state also match any instanceof Error check, and the same holds
     * for RejectCallError, RetryConnection and DownloadError below.
     */
    public static final class CallRequestedError extends ChatViewState.Error {
        public CallRequestedError(Throwable throwable) {
            super(throwable);
        }
    }

    /**
     * The constructor is private, so callRejectSuccess() is the way to build this state.
     */
    public static final class CallRejectSuccess extends ChatViewState {
        private CallRejectSuccess() {}
    }

    public static final class RejectCallError extends ChatViewState.Error {
        public RejectCallError(Throwable throwable) {
            super(throwable);
        }
    }

    public static final class RetryConnection extends ChatViewState.Error {
        public RetryConnection(Throwable throwable) {
            super(throwable);
        }
    }

    public static final class DownloadError extends ChatViewState.Error {
        public DownloadError(Throwable throwable) {
            super(throwable);
        }
    }

    public static final class Answered extends ChatViewState {
        public final SocketMessage response;

        public Answered(SocketMessage response) {
            this.response = response;
        }

        public SocketMessage response() {
            return response;
        }
    }

    public static final class DownloadCompleted extends ChatViewState {
        public final File file;

        public DownloadCompleted(File file) {
            this.file = file;
        }

        public File file() {
            return file;
        }
    }

    /**
     * Holds a boxed percent exactly as passed in; it may be null, and no range is enforced here.
     */
    public static final class DownloadInProgress extends ChatViewState {
        public final Integer percent;

        public DownloadInProgress(Integer percent) {
            this.percent = percent;
        }

        public Integer percent() {
            return percent;
        }
    }

    public static final class  DownloadFinish extends ChatViewState {}

    public static final class  DownloadInit extends ChatViewState {}

    /**
     * Every factory allocates a new object, even for states that carry no data, and returns it
     * typed as the base class.
     */
    public static ChatViewState connected() {
        return new Connected();
    }

    public static ChatViewState disconnected() {
        return new Disconnected();
    }

    public static ChatViewState connecting() {
        return new Connecting();
    }

    public static ChatViewState reConnecting() {
        return new ReConnecting();
    }

    public static ChatViewState reconnected() {
        return new Reconnected();
    }

    public static ChatViewState empty() {
        return new Empty();
    }

    public static ChatViewState error(Throwable e) {
        return new Error(e);
    }

    public static ChatViewState noMoreMessages() {
        return new NoMoreMessages();
    }

    public static ChatViewState noAppointment(){
        return new  NoAppointment();
    }

    public static ChatViewState updateAppointment() { return new UpdateAppointment(); }

    public static ChatViewState loadingMore() {
        return new LoadingMore();
    }

    public static ChatViewState showMessages(List<ChatMessage> messages) {return new ShowMessages(messages);}
    public static ChatViewState messageResponse(TextSentChatMessage message) {return new MessageResponse(message);}
    public static ChatViewState messageResponse(TextSentChatMessage message, Throwable throwable) {return new MessageResponse(message, throwable);}

    public static ChatViewState upcomingAppointment(Appointment appointment) {return new UpcomingAppointment(appointment);}


    public static ChatViewState endTriage(String endChatText, String endChatTitle, String endChatButtonTitle, String reason) {
        return new EndTriage(endChatText, endChatTitle, endChatButtonTitle, reason);
    }

    /**
     * The Boolean is unboxed into IsTyping's boolean constructor, so passing null throws a
     * NullPointerException.
     */
    public static ChatViewState isTyping(Boolean isTyping) {
        return new  IsTyping(isTyping);
    }
    /**
     * All three upload factories wrap the same message type; only the chosen subclass records
     * whether the upload is running, finished or failed.
     */
    public static ChatViewState uploading(ImageSentChatMessage message) {return new UploadingImage(message);}
    public static ChatViewState uploadFinished(ImageSentChatMessage message) {return new UploadImageFinished(message);}
    public static ChatViewState uploadError(ImageSentChatMessage message) {return new UploadImageError(message);}
    public static ChatViewState incomingVideoCall(SocketMessage message) {return new IncomingVideoCall(message);}
    public static ChatViewState callRequested() {return new CallRequested();}
    public static ChatViewState callRequestedError(Throwable e) {return new CallRequestedError(e);}
    public static ChatViewState endVideoCall() {return new EndVideoCall();}
    public static ChatViewState callRejectSuccess() {return new CallRejectSuccess();}
    public static ChatViewState rejectCallError(Throwable throwable) {return new RejectCallError(throwable);}

    public static ChatViewState retryConnection(Throwable throwable) {return new RetryConnection(throwable);}

    public static ChatViewState answered(SocketMessage message) {return new Answered(message);}

    public static ChatViewState downloadError(Throwable throwable) {return new DownloadError(throwable);}
    public static ChatViewState downloadComplete(File f) {return new DownloadCompleted(f);}
    public static ChatViewState downloadProgress(Integer percent) { return new DownloadInProgress(percent);}
    public static ChatViewState downloadFinish() { return new DownloadFinish();}
    public static ChatViewState downloadInit() { return new DownloadInit();}

    /**
     * A single-method listener through which states are delivered, so it can be implemented with a
     * lambda.
     */
    public interface Callback {
        void onState(ChatViewState state);
    }
}
