package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Number of messages the user has not read yet.
 */
public final class UnreadMessagesCountResponse {

    @SerializedName("total") private final int total;

    public UnreadMessagesCountResponse(int total) {
        this.total = total;
    }

    public int total() {
        return total;
    }
}
