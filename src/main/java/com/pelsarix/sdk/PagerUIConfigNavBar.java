/*
 * Holds a navigation bar colour, which may be null, and the style of the bar's icons, and carries
 * both across a Parcel. The public create takes an int, so it always supplies a colour. Only
 * createDefault yields a null colour, paired with AUTO.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;

/**
 * Navigation bar colour and icon style. A null colour leaves the bar as it is.
 */
public final class PagerUIConfigNavBar implements Parcelable {

    private final Integer color;
    private final PagerUIForegroundStyle foregroundStyle;

    private PagerUIConfigNavBar(Integer color, PagerUIForegroundStyle foregroundStyle) {
        this.color = color;
        this.foregroundStyle = foregroundStyle;
    }

    public static PagerUIConfigNavBar create(@ColorInt int color, PagerUIForegroundStyle foregroundStyle) {
        return new PagerUIConfigNavBar(color, foregroundStyle);
    }

    static PagerUIConfigNavBar createDefault() {
        return new PagerUIConfigNavBar(null, PagerUIForegroundStyle.AUTO);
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
        // writeValue tags the value with its type, so a null colour is written and read back as
        // null instead of becoming 0.
        dest.writeValue(color);
        // The style travels as its ordinal and is mapped back through values(), so writer and
        // reader need the same constant order; reordering PagerUIForegroundStyle changes which
        // style is restored.
        dest.writeInt(foregroundStyle.ordinal());
    }

    public static final Creator<PagerUIConfigNavBar> CREATOR = new Creator<PagerUIConfigNavBar>() {
        @Override
        public PagerUIConfigNavBar createFromParcel(Parcel source) {
            Integer color = (Integer) source.readValue(Integer.class.getClassLoader());
            return new PagerUIConfigNavBar(color, PagerUIForegroundStyle.values()[source.readInt()]);
        }

        @Override
        public PagerUIConfigNavBar[] newArray(int size) {
            return new PagerUIConfigNavBar[size];
        }
    };
}
