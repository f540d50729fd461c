package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A text the user wrote.
 */
final class TextSentChatMessage extends SentChatMessage {

    public static final Parcelable.Creator<TextSentChatMessage> CREATOR = new Parcelable.Creator<TextSentChatMessage>() {
        @Override
        public TextSentChatMessage createFromParcel(Parcel in) {
            return new TextSentChatMessage(in);
        }

        @Override
        public TextSentChatMessage[] newArray(int size) {
            return new TextSentChatMessage[size];
        }
    };

    private final String text;

    public TextSentChatMessage(String triageId, State state, String text) {
        super(triageId, state);
        this.text = text;
    }

    public TextSentChatMessage(SocketMessage socketMessage) {
        super(socketMessage);
        this.text = ((ChatMessageDataText) socketMessage.data()).textMessage();
    }

    private TextSentChatMessage(String id, String clientMessageId, long time, String triageId, State state, String text) {
        super(id, clientMessageId, time, triageId, state);
        this.text = text;
    }

    private TextSentChatMessage(Parcel in) {
        super(in);
        text = in.readString();
    }

    public String text() {
        return text;
    }

    /**
     * A copy in the SENDING state, for a retry.
     */
    public TextSentChatMessage sending() {
        return new TextSentChatMessage(id(), clientMessageId(), time(), triageId(), State.SENDING, text);
    }

    public TextSentChatMessage error() {
        return new TextSentChatMessage(id(), clientMessageId(), time(), triageId(), State.ERROR, text);
    }

    @Override
    public Class<? extends ChatWidget<?>> modelClass() {
        return TextSentWidget.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
    }
}
