package com.pelsarix.sdk;

import android.os.Parcelable;

/**
 * A push notification sent by Pager, read with {@link PagerMessage}. Check {@link #type()} and
 * cast to the matching subclass.
 */
public abstract class PagerNotification implements Parcelable {

    public enum Type {
        ENCOUNTER_CONTEXT,
        APPOINTMENT_REMINDER
    }

    private final Type type;

    protected PagerNotification(Type type) {
        this.type = type;
    }

    public Type type() {
        return type;
    }
}
