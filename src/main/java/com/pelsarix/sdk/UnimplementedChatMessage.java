/*
 * Stands in for a chat message whose type has no dedicated row. It keeps the socket message's type
 * string and returns UnimplementedChatWidget from modelClass. It is parcelable, writing the base
 * fields first and then the type.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message of a type this SDK has no row for.
 */
final class UnimplementedChatMessage extends ChatMessage {

    public static final Parcelable.Creator<UnimplementedChatMessage> CREATOR = new Parcelable.Creator<UnimplementedChatMessage>() {
        @Override
        public UnimplementedChatMessage createFromParcel(Parcel in) {
            return new UnimplementedChatMessage(in);
        }

        @Override
        public UnimplementedChatMessage[] newArray(int size) {
            return new UnimplementedChatMessage[size];
        }
    };

    private final String type;

    public UnimplementedChatMessage(SocketMessage socketMessage) {
        super(socketMessage);
        this.type = socketMessage.type();
    }

    /**
     * Reads in the same order writeToParcel writes: base fields through super, then type. Swapping
     * the two steps would read the parcel wrongly.
     */
    private UnimplementedChatMessage(Parcel in) {
        super(in);
        type = in.readString();
    }

    public String type() {
        return type;
    }

    @Override
    public Class<? extends ChatWidget<?>> modelClass() {
        return UnimplementedChatWidget.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(type);
    }
}
