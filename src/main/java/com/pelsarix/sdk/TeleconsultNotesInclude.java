/*
 * Immutable set of three flags telling whether teleconsult notes include conditions, allergies and
 * medications, mapped by Gson and parceled in that order.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class TeleconsultNotesInclude implements Parcelable {

    /**
     * Boxed Boolean, so each flag has three states: true, false, or null when not given.
     */
    @SerializedName("conditions")
    public final Boolean conditions;

    @SerializedName("allergies")
    public final Boolean allergies;

    @SerializedName("medications")
    public final Boolean medications;

    /**
     * Reads conditions, allergies, then medications, the order writeToParcel writes them;
     * readValue returns null for a value written as null.
     */
    private TeleconsultNotesInclude(Parcel in) {
        conditions = (Boolean) in.readValue(Boolean.class.getClassLoader());
        allergies = (Boolean) in.readValue(Boolean.class.getClassLoader());
        medications = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public TeleconsultNotesInclude(Boolean conditions, Boolean allergies, Boolean medications) {
        this.conditions = conditions;
        this.allergies = allergies;
        this.medications = medications;
    }

    public Boolean allergies() {
        return allergies;
    }

    public Boolean conditions() {
        return conditions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Boolean medications() {
        return medications;
    }

    /**
     * writeValue tags each value with its type, which lets a null flag be written where writeInt
     * could not.
     */
    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeValue(conditions);
        p.writeValue(allergies);
        p.writeValue(medications);
    }

    @SuppressWarnings("unused")
    public static final Creator<TeleconsultNotesInclude> CREATOR = new Creator<TeleconsultNotesInclude>() {
        @Override
        public TeleconsultNotesInclude createFromParcel(Parcel in) {
            return new TeleconsultNotesInclude(in);
        }

        @Override
        public TeleconsultNotesInclude[] newArray(int size) {
            return new TeleconsultNotesInclude[size];
        }
    };
}
