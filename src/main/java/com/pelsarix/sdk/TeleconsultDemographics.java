/*
 * Immutable patient demographics for a teleconsult: names, dob, gender, contact details, preferred
 * language and a nested address. Gson maps it by the fields' serialized names, and as a Parcelable
 * it writes the address first, then the strings in declaration order, which the parcel constructor
 * reads back in the same order.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * {
 *     "address": {},
 *     "phoneNumber": "string",
 *     "email": "string",
 *     "preferredLanguage": "string",
 *     "dob": "string",
 *     "gender": "string",
 *     "lastName": "string",
 *     "firstName": "string"
 *   }
 */
public final class TeleconsultDemographics implements Parcelable {

    /**
     * Nested address written as a Parcelable; may be null, which writeParcelable records, so the
     * read returns null.
     */
    @SerializedName("address")
    public final TeleconsultAddress address;

    @SerializedName("phoneNumber")
    public final String phoneNumber;

    @SerializedName("email")
    public final String email;

    @SerializedName("preferredLanguage")
    public final String preferredLanguage;

    @SerializedName("dob")
    public final String dob;

    @SerializedName("gender")
    public final String gender;

    @SerializedName("lastName")
    public final String lastName;

    @SerializedName("firstName")
    public final String firstName;

    /**
     * Restores from a parcel positioned at data written by writeToParcel; reads must follow that
     * method's order, since if two reads were swapped, each field would receive the other's value.
     */
    public TeleconsultDemographics(Parcel in) {
        address = in.readParcelable(TeleconsultAddress.class.getClassLoader());
        phoneNumber = in.readString();
        email = in.readString();
        preferredLanguage = in.readString();
        dob = in.readString();
        gender = in.readString();
        lastName = in.readString();
        firstName = in.readString();
    }

    public TeleconsultDemographics(
            TeleconsultAddress address,
            String phoneNumber,
            String email,
            String preferredLanguage,
            String dob,
            String gender,
            String lastName,
            String firstName
    ) {
        this.address = address;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.preferredLanguage = preferredLanguage;
        this.dob = dob;
        this.gender = gender;
        this.lastName = lastName;
        this.firstName = firstName;
    }

    public TeleconsultAddress address() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String dob() {
        return dob;
    }

    public String email() {
        return email;
    }

    public String firstName() {
        return firstName;
    }

    public String gender() {
        return gender;
    }

    public String lastName() {
        return lastName;
    }

    public String phoneNumber() {
        return phoneNumber;
    }

    public String preferredLanguage() {
        return preferredLanguage;
    }

    /**
     * Address first, then the seven strings in the order the parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(address, flags);
        dest.writeString(phoneNumber);
        dest.writeString(email);
        dest.writeString(preferredLanguage);
        dest.writeString(dob);
        dest.writeString(gender);
        dest.writeString(lastName);
        dest.writeString(firstName);
    }

    /**
     * Used by Android to rebuild demographics, and arrays of them, from parcels.
     */
    public static final Creator<TeleconsultDemographics> CREATOR = new Creator<TeleconsultDemographics>() {
        @Override
        public TeleconsultDemographics createFromParcel(Parcel in) {
            return new TeleconsultDemographics(in);
        }

        @Override
        public TeleconsultDemographics[] newArray(int size) {
            return new TeleconsultDemographics[size];
        }
    };
}
