/*
 * Holds the two flags and the description of a video call message as Gson reads them. Both flags
 * are primitives, so a missing key reads as false.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of a "videocall" message: a call starting for the user, or a call ending.
 */
final class ChatMessageDataVideoCall implements ChatMessageData {

    /**
     * incomingCall and endCall are separate flags, and nothing here forces exactly one of them to
     * be true.
     */
    @SerializedName("incomingCall") private final boolean incomingCall;
    @SerializedName("endCall") private final boolean endCall;
    @SerializedName("description") private final String description;

    ChatMessageDataVideoCall(boolean incomingCall, boolean endCall, String description) {
        this.incomingCall = incomingCall;
        this.endCall = endCall;
        this.description = description;
    }

    public boolean incomingCall() {
        return incomingCall;
    }

    public boolean endCall() {
        return endCall;
    }

    public String description() {
        return description;
    }

    @Override
    public String type() {
        return "videocall";
    }
}
