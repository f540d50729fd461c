package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * The oldest SDK version the backend still serves.
 */
public final class VersionCheckResponseBody {

    @SerializedName("minVersion") private final String minVersion;

    public VersionCheckResponseBody(String minVersion) {
        this.minVersion = minVersion;
    }

    public String minVersion() {
        return minVersion;
    }
}
