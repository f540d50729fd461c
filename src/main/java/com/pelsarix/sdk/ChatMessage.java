package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.UUID;

/**
 * One row of the chat list. A message made on this device gets a random client id until the
 * server echoes it; the server id and the client id then name the same message.
 */
public abstract class ChatMessage implements Parcelable, Comparable<ChatMessage> {

    private final String id;
    private final String clientMessageId;
    private final long time;

    public ChatMessage() {
        this(null, UUID.randomUUID().toString(), System.currentTimeMillis());
    }

    public ChatMessage(Parcel in) {
        id = in.readString();
        clientMessageId = in.readString();
        time = in.readLong();
    }

    public ChatMessage(SocketMessage socketMessage) {
        this(socketMessage.id(), socketMessage.clientMessageId(), socketMessage.time());
    }

    public ChatMessage(String id, String clientMessageId, long time) {
        this.id = id;
        this.clientMessageId = clientMessageId;
        this.time = time;
    }

    public String id() {
        return id;
    }

    public String clientMessageId() {
        return clientMessageId;
    }

    public long time() {
        return time;
    }

    /**
     * The client id when there is one, else the server id.
     */
    public String safeIdentifier() {
        return StringUtils.isNullOrEmpty(clientMessageId) ? id : clientMessageId;
    }

    public abstract Class<? extends ChatWidget<?>> modelClass();

    /**
     * Newest first: the list shows position 0 at the bottom.
     */
    @Override
    public int compareTo(@NonNull ChatMessage other) {
        int byTime = Long.compare(other.time, time);
        if (byTime != 0) {
            return byTime;
        }
        return String.valueOf(safeIdentifier()).compareTo(String.valueOf(other.safeIdentifier()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        String identifier = safeIdentifier();
        return identifier != null && identifier.equals(((ChatMessage) o).safeIdentifier());
    }

    @Override
    public int hashCode() {
        String identifier = safeIdentifier();
        return identifier == null ? 0 : identifier.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(clientMessageId);
        dest.writeLong(time);
    }
}
