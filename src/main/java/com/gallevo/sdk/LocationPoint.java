/*
 * Parcelable location for the public result types that writes nothing to a parcel and reads
 * nothing back, so all instances of this class stand for the same point.
 */
package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/** A location in the public result types; its fields are named nowhere in this code base. */
public class LocationPoint implements Parcelable {

    public static final Parcelable.Creator<LocationPoint> CREATOR =
            new Parcelable.Creator<LocationPoint>() {
                // Reads nothing, matching writeToParcel, so a point sent through a parcel comes
                // back equal to the one written.
                public LocationPoint createFromParcel(Parcel in) {
                    return new LocationPoint();
                }

                public LocationPoint[] newArray(int size) {
                    return new LocationPoint[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    /**
     * Any two points of exactly this class are equal, which keeps equals consistent with the
     * constant hashCode.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && getClass() == o.getClass();
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
