/*
 * Chat message with no content of its own, displayed by EmptyChatWidget. Parceling writes and
 * reads only the ChatMessage base state.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class EmptyChatMessage extends ChatMessage {

    /**
     * Rebuilds instances through the private Parcel constructor.
     */
    public static final Parcelable.Creator<EmptyChatMessage> CREATOR = new Parcelable.Creator<EmptyChatMessage>() {

        @Override
        public EmptyChatMessage createFromParcel(final Parcel in) {
            return new EmptyChatMessage(in);
        }

        @Override
        public EmptyChatMessage[] newArray(final int size) {
            return new EmptyChatMessage[size];
        }
    };

    public EmptyChatMessage() {

    }

    private EmptyChatMessage(final Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Class<? extends ChatWidget<?>> modelClass() {
        // Ties this message type to the widget that renders it.
        return EmptyChatWidget.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
