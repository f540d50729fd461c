/*
 * Carries an organization record read from JSON by Gson: its identifier, name, code, profile,
 * privacy and terms-of-service links, and nested settings. Each field is exposed through a plain
 * getter with no checks or defaults.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class OrganizationResponse {

    /**
     * The JSON key is _id; the other fields are matched by their own names.
     */
    @SerializedName("_id")
    private final String id;

    private final String name;
    private final String code;
    private final String profile;
    private final String privacyURL;
    private final String tosURL;
    private final SettingsResponse settings;

    public OrganizationResponse(String id, String name, String code, String profile, String privacyURL, String tosURL,
                                SettingsResponse settings) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.profile = profile;
        this.privacyURL = privacyURL;
        this.tosURL = tosURL;
        this.settings = settings;
    }

    public String code() {
        return code;
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String privacyURL() {
        return privacyURL;
    }

    public String profile() {
        return profile;
    }

    public SettingsResponse settings() {
        return settings;
    }

    public String tosURL() {
        return tosURL;
    }

}
