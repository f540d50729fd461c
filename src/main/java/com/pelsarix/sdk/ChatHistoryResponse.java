/*
 * Gson model of one page of chat history, holding its messages as SocketMessage objects in the
 * order of the JSON array.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of chat messages.
 */
public final class ChatHistoryResponse {

    @SerializedName("messages") private final List<SocketMessage> messages;

    public ChatHistoryResponse(List<SocketMessage> messages) {
        this.messages = messages;
    }

    public List<SocketMessage> messages() {
        return messages;
    }
}
