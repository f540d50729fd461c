/*
 * Immutable longitude and latitude pair for an address, mapped by Gson and parceled with longitude
 * first.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class TeleconsultLocation implements Parcelable {

    /**
     * Boxed Double, so a coordinate missing from the JSON stays null rather than 0.0.
     */
    @SerializedName("longitude")
    public final Double longitude;

    @SerializedName("latitude")
    public final Double latitude;

    /**
     * readValue and writeValue store a type tag with each value, so a null coordinate survives the
     * parcel round trip, which writeDouble would not allow.
     */
    private TeleconsultLocation(Parcel in) {
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        latitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    public TeleconsultLocation(Double longitude, Double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Double latitude() {
        return latitude;
    }

    public Double longitude() {
        return longitude;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(longitude);
        dest.writeValue(latitude);
    }

    public static final Creator<TeleconsultLocation> CREATOR = new Creator<TeleconsultLocation>() {
        @Override
        public TeleconsultLocation createFromParcel(Parcel in) {
            return new TeleconsultLocation(in);
        }

        @Override
        public TeleconsultLocation[] newArray(int size) {
            return new TeleconsultLocation[size];
        }
    };
}
