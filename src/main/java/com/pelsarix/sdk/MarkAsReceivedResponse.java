package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Ids of the messages the backend marked as read.
 */
public final class MarkAsReceivedResponse {

    @SerializedName("messages") private final List<String> messages;

    public MarkAsReceivedResponse(List<String> messages) {
        this.messages = messages;
    }

    public List<String> messages() {
        return messages;
    }
}
