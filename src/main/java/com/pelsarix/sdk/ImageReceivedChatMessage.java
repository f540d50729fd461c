/*
 * Holds an image message from the care team, read from a socket message's image data, and writes
 * it to and reads it from a Parcel so it can be saved and restored. modelClass links it to
 * ImageReceivedChatWidget, which draws its row.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image from the care team.
 */
final class ImageReceivedChatMessage extends ReceivedChatMessage {

    public static final Parcelable.Creator<ImageReceivedChatMessage> CREATOR = new Parcelable.Creator<ImageReceivedChatMessage>() {
        @Override
        public ImageReceivedChatMessage createFromParcel(Parcel in) {
            return new ImageReceivedChatMessage(in);
        }

        @Override
        public ImageReceivedChatMessage[] newArray(int size) {
            return new ImageReceivedChatMessage[size];
        }
    };

    private final String imageUrl;
    private final int width;
    private final int height;

    public ImageReceivedChatMessage(SocketMessage socketMessage) {
        super(socketMessage);
        // The cast requires image data on the socket message; any other data type throws
        // ClassCastException here.
        ChatMessageDataImage data = (ChatMessageDataImage) socketMessage.data();
        this.imageUrl = data.imageUrl();
        // A missing size gives 0 by 0.
        this.width = data.size() != null ? data.size().width() : 0;
        this.height = data.size() != null ? data.size().height() : 0;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, after the superclass part; changing
     * one order without the other mixes up the restored values.
     */
    private ImageReceivedChatMessage(Parcel in) {
        super(in);
        imageUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public String imageUrl() {
        return imageUrl;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    @Override
    public Class<? extends ChatWidget<?>> modelClass() {
        return ImageReceivedChatWidget.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(imageUrl);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
