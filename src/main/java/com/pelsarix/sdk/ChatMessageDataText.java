package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of a "text_message" (and of an "info" message).
 */
final class ChatMessageDataText implements ChatMessageData {

    @SerializedName("text") private final String text;

    ChatMessageDataText(String text) {
        this.text = text;
    }

    public String textMessage() {
        return text;
    }

    @Override
    public String type() {
        return "text_message";
    }
}
