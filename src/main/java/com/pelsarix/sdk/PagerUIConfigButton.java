/*
 * Immutable, parcelable setting for button corner radius and height, built from caller values or
 * from the defaults of 4 and 48.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Corner radius and height of the SDK's buttons, in dp.
 */
public final class PagerUIConfigButton implements Parcelable {

    private static final float DEFAULT_CORNER_RADIUS = 4f;
    private static final int DEFAULT_HEIGHT = 48;

    private final float cornerRadius;
    private final int height;

    private PagerUIConfigButton(float cornerRadius, int height) {
        this.cornerRadius = cornerRadius;
        this.height = height;
    }

    /**
     * Takes the radius as an int and stores it as a float, so this factory cannot give a
     * fractional radius; for example, 8 becomes 8.0f.
     */
    public static PagerUIConfigButton createWithRadiusAndHeight(int cornerRadius, int height) {
        return new PagerUIConfigButton(cornerRadius, height);
    }

    /**
     * Package-private, so only the SDK itself builds the default.
     */
    static PagerUIConfigButton createDefault() {
        return new PagerUIConfigButton(DEFAULT_CORNER_RADIUS, DEFAULT_HEIGHT);
    }

    public float cornerRadius() {
        return cornerRadius;
    }

    public int height() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Radius first, then height. createFromParcel reads a float and then an int in this same
        // order.
        dest.writeFloat(cornerRadius);
        dest.writeInt(height);
    }

    public static final Creator<PagerUIConfigButton> CREATOR = new Creator<PagerUIConfigButton>() {
        @Override
        public PagerUIConfigButton createFromParcel(Parcel source) {
            return new PagerUIConfigButton(source.readFloat(), source.readInt());
        }

        @Override
        public PagerUIConfigButton[] newArray(int size) {
            return new PagerUIConfigButton[size];
        }
    };
}
