/*
 * Holds the settings the SDK runs with: API key, app id and version, and two boolean flags. Those
 * fields are final. Language is the only mutable field, so setLanguage changes what locale()
 * returns from then on.
 */
package com.pelsarix.sdk;

import java.util.Locale;

final class Configuration {

    private final String apiKey;
    private final String appId;
    private final String appVersion;
    private final boolean secureBackground;
    private final boolean disableCertificatePinning;
    /**
     * Not final, because setLanguage can swap it after construction.
     */
    private Language language;

    public Configuration(final String apiKey,
            final Language language,
            final String appId,
            final String appVersion,
            final boolean secureBackground,
            final boolean disableCertificatePinning) {
        this.apiKey = apiKey;
        this.language = language;
        this.appId = appId;
        this.appVersion = appVersion;
        this.secureBackground = secureBackground;
        this.disableCertificatePinning = disableCertificatePinning;
    }

    public String apiKey() {
        return this.apiKey;
    }

    public String appId() {
        return this.appId;
    }

    public String appVersion() {
        return this.appVersion;
    }

    public boolean isCertificatePinningDisabled() {
        return this.disableCertificatePinning;
    }


    public boolean isSecureBackgroundEnabled() {
        return this.secureBackground;
    }

    public Locale locale() {
        // Reads whichever language was set last, by the constructor or by setLanguage.
        return this.language.locale();
    }

    public void setLanguage(final Language language) {
        this.language = language;
    }
}
