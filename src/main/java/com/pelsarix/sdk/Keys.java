package com.pelsarix.sdk;

/**
 * Third-party keys the backend hands to the SDK.
 */
public final class Keys {

    private final String googleKey;

    private Keys(String googleKey) {
        this.googleKey = googleKey;
    }

    public static Keys create(String googleKey) {
        return new Keys(googleKey);
    }

    public String googleKey() {
        return googleKey;
    }
}
