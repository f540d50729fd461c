/*
 * Response body whose JSON "patient" object Gson maps into a MeResponse, exposed read-only through
 * meResponse().
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class AuthenticationResponse {
    @SerializedName("patient")
    private final MeResponse meResponse;

    public AuthenticationResponse(MeResponse meResponse) {
        this.meResponse = meResponse;
    }

    public MeResponse meResponse() {
        return meResponse;
    }
}
