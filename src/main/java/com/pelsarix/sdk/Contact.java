package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * One way to reach a provider, e.g. code "phone" with the number as value.
 */
public final class Contact {

    @SerializedName("code") private final String code;
    @SerializedName("value") private final String value;

    public Contact(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public String code() {
        return code;
    }

    public String value() {
        return value;
    }
}
