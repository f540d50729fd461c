/*
 * Holds a notice shown in the middle of the chat. It takes its text from the socket message data
 * when built and passes that text through parcels, and modelClass links it to
 * InformationChatWidget.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notice in the middle of the chat, such as a video call starting or ending.
 */
final class InfoChatMessage extends ChatMessage {

    public static final Parcelable.Creator<InfoChatMessage> CREATOR = new Parcelable.Creator<InfoChatMessage>() {
        @Override
        public InfoChatMessage createFromParcel(Parcel in) {
            return new InfoChatMessage(in);
        }

        @Override
        public InfoChatMessage[] newArray(int size) {
            return new InfoChatMessage[size];
        }
    };

    private final String text;

    /**
     * An "info" message carries a text; a video call message carries a description.
     */
    public InfoChatMessage(SocketMessage socketMessage) {
        super(socketMessage);
        ChatMessageData data = socketMessage.data();
        // Video call data is tested first and uses its description, text data uses its text, and
        // any other data leaves the text null.
        if (data instanceof ChatMessageDataVideoCall) {
            text = ((ChatMessageDataVideoCall) data).description();
        } else if (data instanceof ChatMessageDataText) {
            text = ((ChatMessageDataText) data).textMessage();
        } else {
            text = null;
        }
    }

    /**
     * Reads the text after the superclass part, matching the order in writeToParcel.
     */
    private InfoChatMessage(Parcel in) {
        super(in);
        text = in.readString();
    }

    public String text() {
        return text;
    }

    @Override
    public Class<? extends ChatWidget<?>> modelClass() {
        return InformationChatWidget.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
    }
}
