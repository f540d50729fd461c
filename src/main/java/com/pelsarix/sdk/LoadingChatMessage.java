package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The row shown at the far end of the list while older messages load.
 */
final class LoadingChatMessage extends ChatMessage {

    public static final Parcelable.Creator<LoadingChatMessage> CREATOR = new Parcelable.Creator<LoadingChatMessage>() {
        @Override
        public LoadingChatMessage createFromParcel(Parcel in) {
            return new LoadingChatMessage(in);
        }

        @Override
        public LoadingChatMessage[] newArray(int size) {
            return new LoadingChatMessage[size];
        }
    };

    public LoadingChatMessage() {
        // Oldest of all, so sorting keeps it at the far end.
        super(null, "loading", 0);
    }

    private LoadingChatMessage(Parcel in) {
        super(in);
    }

    @Override
    public Class<? extends ChatWidget<?>> modelClass() {
        return LoadingWidget.class;
    }
}
