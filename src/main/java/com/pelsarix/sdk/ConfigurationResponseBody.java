package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The tenant of an API key and the base URLs of its services, keyed by service name (core,
 * config, scheduling, stash, uploads, webhooks).
 */
public final class ConfigurationResponseBody {

    @SerializedName("baseUrls") private final Map<String, String> baseUrls;
    @SerializedName("tenant") private final String tenant;

    public ConfigurationResponseBody(Map<String, String> baseUrls, String tenant) {
        this.baseUrls = baseUrls;
        this.tenant = tenant;
    }

    public Map<String, String> baseUrls() {
        return baseUrls;
    }

    public String tenant() {
        return tenant;
    }
}
