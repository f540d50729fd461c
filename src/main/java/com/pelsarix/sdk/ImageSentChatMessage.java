/*
 * Models an image the user sends through its lifecycle: first built locally from a temp file with
 * no URL, then rebuilt from the server's socket message with a URL while keeping that file.
 * retry() and error() return copies that differ only in state, so a message never changes after
 * construction. The file path, URL and size travel through parcels after the base fields.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * An image the user sends. Until it is uploaded it is shown from its local file.
 */
final class ImageSentChatMessage extends SentChatMessage {

    public static final Parcelable.Creator<ImageSentChatMessage> CREATOR = new Parcelable.Creator<ImageSentChatMessage>() {
        @Override
        public ImageSentChatMessage createFromParcel(Parcel in) {
            return new ImageSentChatMessage(in);
        }

        @Override
        public ImageSentChatMessage[] newArray(int size) {
            return new ImageSentChatMessage[size];
        }
    };

    private final File tempFile;
    private final String imageUrl;
    private final int width;
    private final int height;

    /**
     * Local form: imageUrl is null, which is what makes the row show the temp file and turn taps
     * off.
     */
    public ImageSentChatMessage(String triageId, State state, File tempFile, int width, int height) {
        super(triageId, state);
        this.tempFile = tempFile;
        this.imageUrl = null;
        this.width = width;
        this.height = height;
    }

    public ImageSentChatMessage(SocketMessage socketMessage) {
        // tempFile is null here, so the row has only the server URL to show.
        this(socketMessage, null);
    }

    /**
     * The sent message as the server holds it, keeping the local file it was made from.
     */
    public ImageSentChatMessage(SocketMessage socketMessage, File tempFile) {
        super(socketMessage);
        // The cast requires image data on the socket message; a missing size becomes 0 by 0.
        ChatMessageDataImage data = (ChatMessageDataImage) socketMessage.data();
        this.tempFile = tempFile;
        this.imageUrl = data.imageUrl();
        this.width = data.size() != null ? data.size().width() : 0;
        this.height = data.size() != null ? data.size().height() : 0;
    }

    /**
     * Used by retry() and error() to keep id, client message id, time, file, URL and size while
     * setting a new state.
     */
    private ImageSentChatMessage(String id, String clientMessageId, long time, String triageId, State state,
                                 File tempFile, String imageUrl, int width, int height) {
        super(id, clientMessageId, time, triageId, state);
        this.tempFile = tempFile;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }

    private ImageSentChatMessage(Parcel in) {
        super(in);
        String path = in.readString();
        // A null path written by writeToParcel reads back as a null file; passing null to the File
        // constructor would throw.
        tempFile = path == null ? null : new File(path);
        imageUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public File tempFile() {
        return tempFile;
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

    /**
     * E.g. an ERROR message becomes a new SENDING one with the same ids and time.
     */
    public ImageSentChatMessage retry() {
        return new ImageSentChatMessage(id(), clientMessageId(), time(), triageId(), State.SENDING, tempFile, imageUrl, width, height);
    }

    public ImageSentChatMessage error() {
        return new ImageSentChatMessage(id(), clientMessageId(), time(), triageId(), State.ERROR, tempFile, imageUrl, width, height);
    }

    @Override
    public Class<? extends ChatWidget<?>> modelClass() {
        return ImageSentChatWidget.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(tempFile == null ? null : tempFile.getPath());
        dest.writeString(imageUrl);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
