/*
 * Immutable request body holding one description, which Gson serializes under the key
 * "description"; instances come only from create().
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class RequestCallDataBody implements DataBody {

    @SerializedName("description")
    private final String description;

    private RequestCallDataBody(String description) {
        this.description = description;
    }

    public static RequestCallDataBody create(String description) {
        return new RequestCallDataBody(description);
    }

    public String description() {
        return description;
    }
}
