package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A text from the care team.
 */
final class TextReceivedChatMessage extends ReceivedChatMessage {

    public static final Parcelable.Creator<TextReceivedChatMessage> CREATOR = new Parcelable.Creator<TextReceivedChatMessage>() {
        @Override
        public TextReceivedChatMessage createFromParcel(Parcel in) {
            return new TextReceivedChatMessage(in);
        }

        @Override
        public TextReceivedChatMessage[] newArray(int size) {
            return new TextReceivedChatMessage[size];
        }
    };

    private final String text;

    public TextReceivedChatMessage(SocketMessage socketMessage) {
        super(socketMessage);
        this.text = ((ChatMessageDataText) socketMessage.data()).textMessage();
    }

    private TextReceivedChatMessage(Parcel in) {
        super(in);
        text = in.readString();
    }

    public String text() {
        return text;
    }

    @Override
    public Class<? extends ChatWidget<?>> modelClass() {
        return TextReceivedWidget.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
    }
}
