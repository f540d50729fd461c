/*
 * Immutable postal address with an optional geographic location, mapped to and from JSON by Gson
 * through the serialized names on its fields and passed between Android components as a
 * Parcelable. Writing and reading the parcel use one fixed field order: the nested location first,
 * then zip code, country, state, city and the two address lines.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * {
 *     "location": {
 *       "longitude": 0.0,
 *       "latitude": 0.0
 *     },
 *     "zipCode": "string",
 *     "country": "string",
 *     "state": "string",
 *     "city": "string",
 *     "address1": "string",
 *     "address2": "string"
 *   }
 */
public final class TeleconsultAddress implements Parcelable {

    /**
     * Nested coordinates, written to the parcel as a nested Parcelable; writeParcelable records
     * null, so this may be null after a round trip.
     */
    @SerializedName("location")
    public final TeleconsultLocation location;

    @SerializedName("zipCode")
    public final String zipCode;

    @SerializedName("country")
    public final String country;

    @SerializedName("state")
    public final String state;

    @SerializedName("city")
    public final String city;

    @SerializedName("address1")
    public final String address1;

    @SerializedName("address2")
    public final String address2;

    /**
     * Rebuilds an address from a parcel; each read must follow the order of writeToParcel, since
     * parcels carry no field names and a mismatch would shift every later value into the wrong
     * field.
     */
    private TeleconsultAddress(Parcel in) {
        location = in.readParcelable(TeleconsultLocation.class.getClassLoader());
        zipCode = in.readString();
        country = in.readString();
        state = in.readString();
        city = in.readString();
        address1 = in.readString();
        address2 = in.readString();
    }

    public TeleconsultAddress(
            TeleconsultLocation location,
            String zipCode,
            String country,
            String state,
            String city,
            String address1,
            String address2
    ) {
        this.location = location;
        this.zipCode = zipCode;
        this.country = country;
        this.state = state;
        this.city = city;
        this.address1 = address1;
        this.address2 = address2;
    }

    public String address1() {
        return address1;
    }

    public String address2() {
        return address2;
    }

    public String city() {
        return city;
    }

    public String country() {
        return country;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TeleconsultLocation location() {
        return location;
    }

    public String state() {
        return state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The location goes first, matching the first read in the parcel constructor.
        dest.writeParcelable(location, flags);
        dest.writeString(zipCode);
        dest.writeString(country);
        dest.writeString(state);
        dest.writeString(city);
        dest.writeString(address1);
        dest.writeString(address2);
    }

    /**
     * Used by Android to recreate addresses, and arrays of them, from parcels by delegating to the
     * private parcel constructor.
     */
    public static final Creator<TeleconsultAddress> CREATOR = new Creator<TeleconsultAddress>() {
        @Override
        public TeleconsultAddress createFromParcel(Parcel in) {
            return new TeleconsultAddress(in);
        }

        @Override
        public TeleconsultAddress[] newArray(int size) {
            return new TeleconsultAddress[size];
        }
    };

    public String zipCode() {
        return zipCode;
    }
}
