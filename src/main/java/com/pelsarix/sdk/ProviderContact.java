/*
 * Holds a provider contact as a code and value pair that can travel in a Parcel; both strings may
 * be null, since writeString and readString carry null.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A way to reach a provider, e.g. ("Office", "+1 555 0100").
 */
public final class ProviderContact implements Parcelable {

    private final String code;
    private final String value;

    ProviderContact(String code, String value) {
        this.code = code;
        this.value = value;
    }

    private ProviderContact(Parcel in) {
        // Reads code before value, the same order writeToParcel uses; changing the order on only
        // one side would swap the two strings.
        code = in.readString();
        value = in.readString();
    }

    public static final Creator<ProviderContact> CREATOR = new Creator<ProviderContact>() {
        @Override
        public ProviderContact createFromParcel(Parcel in) {
            return new ProviderContact(in);
        }

        @Override
        public ProviderContact[] newArray(int size) {
            return new ProviderContact[size];
        }
    };

    public String code() {
        return code;
    }

    public String value() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must stay matched to the Parcel constructor's reads.
        dest.writeString(code);
        dest.writeString(value);
    }
}
