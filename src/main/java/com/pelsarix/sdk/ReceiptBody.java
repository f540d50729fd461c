package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Read receipts for the given message ids.
 */
public final class ReceiptBody {

    @SerializedName("messages") private final List<String> messages;

    public ReceiptBody(List<String> messages) {
        this.messages = messages;
    }
}
