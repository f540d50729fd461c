package com.pelsarix.sdk;

import p8.c_2;

final class AuthenticationResponse {
    /**
     * The field is named meResponse, but its tag reads "patient".
     */
    @c_2("patient")
    private final MeResponse meResponse;

    public AuthenticationResponse(MeResponse meResponse) {
        this.meResponse = meResponse;
    }

    public MeResponse meResponse() {
        return meResponse;
    }
}
