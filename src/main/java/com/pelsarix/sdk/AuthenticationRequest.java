/*
 * Request body holding an auth code and optional extra data, which Gson serializes under the JSON
 * keys authcode and data.
 */
package com.pelsarix.sdk;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

final class AuthenticationRequest {

    @SerializedName("authcode")
    private final String authcode;
    @SerializedName("data")
    private Map<String, Object> data;

    public AuthenticationRequest(String authcode, Map<String, Object> data) {
        this.authcode = authcode;
        this.data = data;
    }

    /**
     * Static alias of the constructor. Both keep the given map reference as it is rather than
     * copying it.
     */
    public static AuthenticationRequest create(String authcode, Map<String, Object> data) {
        return new AuthenticationRequest(authcode, data);
    }

    public String authcode(){
        return authcode;
    }

    public Map<String, Object> data() {
        return data;
    }
}
