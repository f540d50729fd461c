package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Registers the device's push token for the user.
 */
final class UpdatePushTokenRequest {

    @SerializedName("token") private final String token;
    @SerializedName("os") private final String os;

    UpdatePushTokenRequest(String token, String os) {
        this.token = token;
        this.os = os;
    }
}
