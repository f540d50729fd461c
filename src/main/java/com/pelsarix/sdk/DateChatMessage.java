/*
 * A date header row in the chat list, built without a client id. It parcels the base fields first
 * and then the date string, and the private Parcel constructor reads them back in that order.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The day header the list puts after the last message of each day.
 */
final class DateChatMessage extends ChatMessage {

    public static final Parcelable.Creator<DateChatMessage> CREATOR = new Parcelable.Creator<DateChatMessage>() {
        @Override
        public DateChatMessage createFromParcel(Parcel in) {
            return new DateChatMessage(in);
        }

        @Override
        public DateChatMessage[] newArray(int size) {
            return new DateChatMessage[size];
        }
    };

    private final String dateString;

    public DateChatMessage(String id, String dateString, long time) {
        // With a null client id, equality and hashing go by the id passed here.
        super(id, null, time);
        this.dateString = dateString;
    }

    private DateChatMessage(Parcel in) {
        super(in);
        // This read must follow super(in), matching the order in writeToParcel.
        dateString = in.readString();
    }

    public String dateString() {
        return dateString;
    }

    @Override
    public Class<? extends ChatWidget<?>> modelClass() {
        return DateWidget.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(dateString);
    }
}
