/*
 * A chat row announcing that an encounter has ended, holding a title and a text. It has no client
 * id, so equality goes by its server id. It parcels the base fields, then the title, then the
 * text, and the Parcel constructor reads them back in that order.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The notice that the encounter has ended.
 */
final class EndChatMessage extends ChatMessage {

    public static final Parcelable.Creator<EndChatMessage> CREATOR = new Parcelable.Creator<EndChatMessage>() {
        @Override
        public EndChatMessage createFromParcel(Parcel in) {
            return new EndChatMessage(in);
        }

        @Override
        public EndChatMessage[] newArray(int size) {
            return new EndChatMessage[size];
        }
    };

    private final String title;
    private final String text;

    public EndChatMessage(String id, long time, String title, String text) {
        // Passing null as the client id makes safeIdentifier fall back to the id.
        super(id, null, time);
        this.title = title;
        this.text = text;
    }

    private EndChatMessage(Parcel in) {
        super(in);
        // These reads must follow super(in) and stay in the same order writeToParcel writes them.
        title = in.readString();
        text = in.readString();
    }

    public String title() {
        return title;
    }

    public String text() {
        return text;
    }

    @Override
    public Class<? extends ChatWidget<?>> modelClass() {
        return EndChatWidget.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(text);
    }
}
