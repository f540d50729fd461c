/*
 * Resolves each backend endpoint by looking up its name in the base-URL map from the configuration
 * answer and parsing the result as a URL.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * The endpoints handed out by the configuration answer.
 */
final class PagerEndpoints extends Endpoints {

    private final Map<String, String> baseUrls;

    PagerEndpoints(Map<String, String> baseUrls) {
        // Only a null map is rejected. A map that lacks a given name is accepted, and url() then
        // passes null to new URL.
        if (baseUrls == null) {
            throw new IllegalArgumentException("The configuration has no base urls");
        }
        this.baseUrls = baseUrls;
    }

    private URL url(String name) throws MalformedURLException {
        return new URL(baseUrls.get(name));
    }

    @NonNull
    @Override
    public URL config() throws MalformedURLException {
        return url("config");
    }

    @NonNull
    @Override
    public URL core() throws MalformedURLException {
        return url("core");
    }

    @NonNull
    @Override
    public URL scheduling() throws MalformedURLException {
        return url("scheduling");
    }

    @NonNull
    @Override
    public URL stash() {
        // Only stash declares no checked exception, so a malformed or missing stash URL is
        // rethrown as an IllegalArgumentException.
        try {
            return url("stash");
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @NonNull
    @Override
    public URL uploads() throws MalformedURLException {
        return url("uploads");
    }

    @NonNull
    @Override
    public URL webhooks() throws MalformedURLException {
        return url("webhooks");
    }
}
