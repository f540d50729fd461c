/*
 * Immutable health notes for a teleconsult together with flags for what the notes include, mapped
 * by Gson and parceled as the nested flags object followed by the notes string.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * {
 *     "notesInclude": {
 *       "conditions": true,
 *       "allergies": true,
 *       "medications": true
 *     },
 *     "notes": "string"
 *   }
 */
public final class TeleconsultHealthInfo implements Parcelable {

    /**
     * Which topics the notes cover; may be null, which writeParcelable records.
     */
    @SerializedName("notesInclude")
    public final TeleconsultNotesInclude notesInclude;

    @SerializedName("notes")
    public final String notes;

    /**
     * Reads the flags first and the notes second, the order writeToParcel uses.
     */
    public TeleconsultHealthInfo(Parcel in) {
        notesInclude = in.readParcelable(TeleconsultNotesInclude.class.getClassLoader());
        notes = in.readString();
    }

    public TeleconsultHealthInfo(TeleconsultNotesInclude notesInclude, String notes) {
        this.notesInclude = notesInclude;
        this.notes = notes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String notes() {
        return notes;
    }

    public TeleconsultNotesInclude notesInclude() {
        return notesInclude;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(notesInclude, flags);
        dest.writeString(notes);
    }

    /**
     * Lets Android rebuild health info, and arrays of it, from parcels.
     */
    public static final Creator<TeleconsultHealthInfo> CREATOR = new Creator<TeleconsultHealthInfo>() {
        @Override
        public TeleconsultHealthInfo createFromParcel(Parcel in) {
            return new TeleconsultHealthInfo(in);
        }

        @Override
        public TeleconsultHealthInfo[] newArray(int size) {
            return new TeleconsultHealthInfo[size];
        }
    };
}
