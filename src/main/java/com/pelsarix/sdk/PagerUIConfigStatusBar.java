/*
 * Holds the status bar colour and its icon style, and carries both across a Parcel. A null colour
 * means the colour is unset.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;

/**
 * Status bar colour and icon style. A null colour leaves the bar as it is.
 */
public final class PagerUIConfigStatusBar implements Parcelable {

    private final Integer color;
    private final PagerUIForegroundStyle foregroundStyle;

    private PagerUIConfigStatusBar(Integer color, PagerUIForegroundStyle foregroundStyle) {
        this.color = color;
        this.foregroundStyle = foregroundStyle;
    }

    /**
     * The colour is a primitive int, so a bar built here always has one; a null colour only comes
     * from createDefault, which pairs it with AUTO.
     */
    public static PagerUIConfigStatusBar create(@ColorInt int color, PagerUIForegroundStyle foregroundStyle) {
        return new PagerUIConfigStatusBar(color, foregroundStyle);
    }

    static PagerUIConfigStatusBar createDefault() {
        return new PagerUIConfigStatusBar(null, PagerUIForegroundStyle.AUTO);
    }

    public Integer color() {
        return color;
    }

    public PagerUIForegroundStyle foregroundStyle() {
        return foregroundStyle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The colour is written as a tagged value so null survives the round trip; the style is
        // written after it as its ordinal.
        dest.writeValue(color);
        dest.writeInt(foregroundStyle.ordinal());
    }

    public static final Creator<PagerUIConfigStatusBar> CREATOR = new Creator<PagerUIConfigStatusBar>() {
        @Override
        public PagerUIConfigStatusBar createFromParcel(Parcel source) {
            Integer color = (Integer) source.readValue(Integer.class.getClassLoader());
            // The style is rebuilt by indexing values() with the written ordinal, so the enum's
            // constant order must be the same on both sides or another style comes back.
            return new PagerUIConfigStatusBar(color, PagerUIForegroundStyle.values()[source.readInt()]);
        }

        @Override
        public PagerUIConfigStatusBar[] newArray(int size) {
            return new PagerUIConfigStatusBar[size];
        }
    };
}
