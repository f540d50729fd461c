/*
 * Holds the code and name of one provided service, filled by Gson from the JSON keys "code" and
 * "name".
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * A service the tenant provides.
 */
public final class ProvidedServicesResponse {

    /**
     * SerializedName fixes the JSON keys, so renaming these fields does not change parsing.
     */
    @SerializedName("code") private final String code;
    @SerializedName("name") private final String name;

    public ProvidedServicesResponse(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String code() {
        return code;
    }

    public String name() {
        return name;
    }
}
