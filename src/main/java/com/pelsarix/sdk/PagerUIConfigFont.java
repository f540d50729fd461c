/*
 * Holds three optional font names for the light, medium and regular weights and carries them
 * across a Parcel as plain strings. Every instance comes from createWithFontName, which wraps each
 * name in a Font even when the name is null. The three accessors therefore return a Font whose
 * name may be null, and createDefault gives all three names as null.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Font names (assets under fonts/) for the light, regular and medium weights. Null keeps the
 * default font.
 */
public final class PagerUIConfigFont implements Parcelable {

    private final Font lightFont;
    private final Font mediumFont;
    private final Font regularFont;

    private PagerUIConfigFont(Font lightFont, Font mediumFont, Font regularFont) {
        this.lightFont = lightFont;
        this.mediumFont = mediumFont;
        this.regularFont = regularFont;
    }

    /**
     * Null names are allowed and are kept inside the Font wrapper rather than stored as a null
     * Font.
     */
    public static PagerUIConfigFont createWithFontName(String lightFont, String mediumFont, String regularFont) {
        return new PagerUIConfigFont(new Font(lightFont), new Font(mediumFont), new Font(regularFont));
    }

    static PagerUIConfigFont createDefault() {
        return createWithFontName(null, null, null);
    }

    public Font lightFont() {
        return lightFont;
    }

    public Font mediumFont() {
        return mediumFont;
    }

    public Font regularFont() {
        return regularFont;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The names are written light, medium, regular, and createFromParcel depends on this
        // order.
        dest.writeString(lightFont.name());
        dest.writeString(mediumFont.name());
        dest.writeString(regularFont.name());
    }

    public static final Creator<PagerUIConfigFont> CREATOR = new Creator<PagerUIConfigFont>() {
        @Override
        public PagerUIConfigFont createFromParcel(Parcel source) {
            // Java evaluates the three readString calls left to right, so the names come back as
            // light, medium, regular, matching writeToParcel.
            return createWithFontName(source.readString(), source.readString(), source.readString());
        }

        @Override
        public PagerUIConfigFont[] newArray(int size) {
            return new PagerUIConfigFont[size];
        }
    };

    public static final class Font {
        private final String name;

        Font(String name) {
            this.name = name;
        }

        public String name() {
            return name;
        }
    }
}
