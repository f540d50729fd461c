/*
 * Wraps an API key in a JSON object with a single "apiKey" field for the configuration request.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class ConfigurationRequestBody {

    @SerializedName("apiKey") private final String apiKey;

    ConfigurationRequestBody(String apiKey) {
        this.apiKey = apiKey;
    }
}
