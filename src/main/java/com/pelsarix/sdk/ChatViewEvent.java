/*
 * Defines the set of actions a chat view can emit, each as a small immutable subclass of one
 * abstract base. Marker classes such as Connect or LoadMore carry no data. The Send and Download
 * classes hold their payload in a public final field that also has an accessor. The static
 * factories at the bottom return the base type, so callers build events without naming a subclass,
 * and a consumer tells them apart with instanceof checks.
 */
package com.pelsarix.sdk;

import java.io.File;

/**
 * Holds no state of its own; an event's meaning comes entirely from which nested subclass it is.
 */
public abstract class ChatViewEvent {
    public static final class Connect extends ChatViewEvent{}
    public static final class Reconnect extends ChatViewEvent {}
    public static final class LoadMore extends ChatViewEvent {}
    public static final class NextAppointment extends ChatViewEvent {}
    /**
     * Carries the outgoing text message as given, and the field and message() return the same
     * reference.
     */
    public static final class SendMessage extends ChatViewEvent {
        public final TextSentChatMessage message;

        public SendMessage(TextSentChatMessage message) {
            this.message = message;
        }

        public TextSentChatMessage message() {
            return message;
        }
    }
    public static final class SendAnswer extends ChatViewEvent {
        public final AnswerMessageBody answer;

        public SendAnswer(AnswerMessageBody answer) {
            this.answer = answer;
        }

        public AnswerMessageBody answer() {
            return answer;
        }
    }
    /**
     * Carries a single typing flag, passed through unchanged from the isTyping(boolean) factory
     * below.
     */
    public static final class SendIsTyping extends ChatViewEvent {
        public final boolean typing;

        public SendIsTyping(boolean typing) {
            this.typing = typing;
        }

        public boolean istyping() {
            return typing;
        }
    }
    public static final class SendImage extends ChatViewEvent {
        public final ImageSentChatMessage message;

        public SendImage(ImageSentChatMessage message) {
            this.message = message;
        }

        public ImageSentChatMessage message() {
            return message;
        }
    }

    /**
     * The constructor is private, so code outside ChatViewEvent can only obtain this event through
     * rejectVideoCall().
     */
    public static final class RejectVideoCall extends ChatViewEvent {
        public final String triageId;
        public final boolean missingPermissions;
        private RejectVideoCall(String triageId, boolean missingPermissions) {
            this.triageId = triageId;
            this.missingPermissions = missingPermissions;
        }

        public boolean isMissingPermissions() {
            return missingPermissions;
        }

        public String triageId() {
            return triageId;
        }
    }

    public static final class SendRequestCall extends ChatViewEvent {
        public final String description;

        public SendRequestCall(String description) {
            this.description = description;
        }

        public String description() {
            return description;
        }
    }

    public static final class SentReceived extends ChatViewEvent {}

    /**
     * Pairs a target directory with the URL to fetch, and neither value is checked for null here.
     */
    public static final class DownloadUrl extends ChatViewEvent {
        public final File dir;
        public final String url;

        public DownloadUrl(File dir, String url) {
            this.dir = dir;
            this.url = url;
        }

        public File dir() {
            return dir;
        }

        public String url() {
            return url;
        }
    }

    /**
     * Each call allocates a fresh instance, even for the data-less markers, so two events of the
     * same kind are distinct objects and should be compared by type rather than by reference.
     */
    public static ChatViewEvent connect() {
        return new Connect();
    }

    public static ChatViewEvent reconnect() {
        return new Reconnect();
    }

    public static ChatViewEvent loadMore() {
        return new LoadMore();
    }

    public static ChatViewEvent sendMessage(TextSentChatMessage message) {
        return new SendMessage(message);
    }

    public static ChatViewEvent sendAnswer(AnswerMessageBody answer) {
        return new SendAnswer(answer);
    }

    /**
     * Shares its name with the ChatViewState factory, but this one builds a SendIsTyping event.
     */
    public static ChatViewEvent isTyping(boolean istyping) {
        return new SendIsTyping(istyping);
    }

    public static ChatViewEvent sendImage(ImageSentChatMessage message) {
        return new SendImage(message);
    }

    public static ChatViewEvent requestCall(String description) {
        return new SendRequestCall(description);
    }

    public static ChatViewEvent rejectVideoCall(String triageId, boolean permissionAllowed) {
        return new RejectVideoCall(triageId, permissionAllowed);
    }

    public static ChatViewEvent sentReceived() {
        return new SentReceived();
    }

    public static ChatViewEvent downloadUrl(File dir, String url) {
        return new DownloadUrl(dir, url);
    }
}
