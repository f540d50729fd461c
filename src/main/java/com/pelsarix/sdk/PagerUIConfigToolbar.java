/*
 * Holds toolbar background, title and icon colours plus an optional back icon, each of which may
 * be null, and carries them across a Parcel. Colours travel as tagged values, and the icon goes
 * through PagerUITheme.writeDrawable, which keeps only bitmap icons. createDefault is what
 * PagerUITheme.Builder falls back to when no toolbar is set.
 */
package com.pelsarix.sdk;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;

/**
 * Toolbar colours and an optional back icon. Null values keep the defaults.
 */
public final class PagerUIConfigToolbar implements Parcelable {

    private final Integer backgroundColor;
    private final Integer titleTextColor;
    private final Integer iconsColor;
    private final Drawable backIconDrawable;

    private PagerUIConfigToolbar(Integer backgroundColor, Integer titleTextColor, Integer iconsColor,
                                 Drawable backIconDrawable) {
        this.backgroundColor = backgroundColor;
        this.titleTextColor = titleTextColor;
        this.iconsColor = iconsColor;
        this.backIconDrawable = backIconDrawable;
    }

    /**
     * Public callers must give all three colours as ints; only the drawable may be null here.
     */
    public static PagerUIConfigToolbar create(@ColorInt int backgroundColor, @ColorInt int titleTextColor,
                                              @ColorInt int iconsColor, Drawable backIconDrawable) {
        return new PagerUIConfigToolbar(backgroundColor, titleTextColor, iconsColor, backIconDrawable);
    }

    static PagerUIConfigToolbar createDefault(Integer primaryColor, Integer onPrimaryColor) {
        // Title and icons both take onPrimaryColor. For example, primary 0xFF112233 and onPrimary
        // 0xFFFFFFFF give a 0xFF112233 bar with white title and icons; either argument may be
        // null.
        return new PagerUIConfigToolbar(primaryColor, onPrimaryColor, onPrimaryColor, null);
    }

    public Drawable backIconDrawable() {
        return backIconDrawable;
    }

    public Integer backgroundColor() {
        return backgroundColor;
    }

    public Integer iconsColor() {
        return iconsColor;
    }

    public Integer titleTextColor() {
        return titleTextColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(backgroundColor);
        dest.writeValue(titleTextColor);
        dest.writeValue(iconsColor);
        // The icon is written last, so it must also be read last in createFromParcel.
        PagerUITheme.writeDrawable(dest, backIconDrawable, flags);
    }

    public static final Creator<PagerUIConfigToolbar> CREATOR = new Creator<PagerUIConfigToolbar>() {
        @Override
        public PagerUIConfigToolbar createFromParcel(Parcel source) {
            ClassLoader loader = Integer.class.getClassLoader();
            // Arguments evaluate left to right, so the three colours come back as background,
            // title, icons, matching the write order, with the drawable read after them.
            return new PagerUIConfigToolbar((Integer) source.readValue(loader),
                    (Integer) source.readValue(loader), (Integer) source.readValue(loader),
                    PagerUITheme.readDrawable(source));
        }

        @Override
        public PagerUIConfigToolbar[] newArray(int size) {
            return new PagerUIConfigToolbar[size];
        }
    };
}
