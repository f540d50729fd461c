package com.pelsarix.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Build your config with your API key to get SDK working
 */
@SuppressWarnings("unused")
public final class PagerConfig {
    private final Context context;
    private final String apiKey;
    private final Language language;
    @NonNull
    private final List<Pager.ErrorListener> errorListeners;
    private final boolean secureBackground;
    private final boolean disableCertificatePinning;
    private final PagerUITheme pagerUITheme;

    private PagerConfig(final Context context, final List<Pager.ErrorListener> errorListener,
                        final String apiKey, PagerUITheme pagerUITheme, final Language language,
                        final boolean enableSecureBackground,
                        final boolean disableCertificatePinning) {

        // Stores the context as given. Callers get only its application context through context().
        this.context = context;
        // This is the builder's own list, not a copy, so listeners added to the builder after
        // build() also appear here.
        this.errorListeners = errorListener;
        this.apiKey = apiKey;
        this.pagerUITheme = pagerUITheme;
        this.language = language;
        this.secureBackground = enableSecureBackground;
        this.disableCertificatePinning = disableCertificatePinning;
    }

    /**
     * Pager api key
     */
    public String apiKey() {
        return apiKey;
    }

    /**
     * Application Context
     */
    public Context context() {
        // Returns the application context rather than the stored one.
        return context.getApplicationContext();
    }

    public boolean disableCertificatePinning() {
        return disableCertificatePinning;
    }

    /**
     * Pager ErrorListener
     *
     * @return a list of {@link Pager.ErrorListener} implementations
     */
    @NonNull
    public List<Pager.ErrorListener> errorListeners() {
        // Never null, since the builder always creates the list. It may be empty.
        return errorListeners;
    }

    /**
     * Language value
     */
    public Language pagerLanguage() {
        return language;
    }

    /**
     * Theme value
     */
    public PagerUITheme pagerUITheme() {
        // Null unless addUITheme was called. A null theme leaves the theme engine disabled.
        return pagerUITheme;
    }

    /**
     * @return the current secure background value
     * @see PagerConfig.Builder#enableSecureBackground(boolean)
     */
    public boolean secureBackground() {
        // Read through the stored configuration when each PagerActivity is created to decide
        // whether FLAG_SECURE is set.
        return secureBackground;
    }

    /**
     * Builder for {@link PagerConfig} object
     */
    public final static class Builder {
        private final String apiKey;
        private final Context context;
        /**
         * Starts empty and is shared with every PagerConfig this builder builds.
         */
        @NonNull
        private final List<Pager.ErrorListener> errorListeners = new ArrayList<>();
        private final Language language;
        /**
         * Defaults to false, as does certificate pinning being disabled.
         */
        private boolean secureBackground;
        private boolean disableCertificatePinning = false;
        private PagerUITheme pagerUITheme;

        /**
         * Context, API key and language are mandatory; everything else is optional.
         */
        public Builder(Context context, String apiKey, Language language) {
            ArgumentsUtil.checkNotNull(context, "context");
            ArgumentsUtil.checkNotNull(apiKey, "apiKey");
            ArgumentsUtil.checkNotNull(language, "language");
            this.context = context;
            this.apiKey = apiKey;
            this.language = language;
        }

        /**
         * Add a custom UI theme
         */
        public Builder addUITheme(PagerUITheme theme) {
            // Rejects null, so the theme can be null only when this method is never called.
            ArgumentsUtil.checkNotNull(theme, "UI Theme");
            this.pagerUITheme = theme;
            return this;
        }

        /**
         * Build your PagerConfig instance
         *
         * @return Instance of {@link com.pelsarix.sdk.PagerConfig}
         */
        public PagerConfig build() {
            // Each call creates a new config, but all of them share the same listener list.
            return new PagerConfig(context, errorListeners, apiKey,
                    pagerUITheme, language, secureBackground, disableCertificatePinning);
        }

        /**
         * Deactivate our current Certificate Pinning
         *
         * @param disable True to disable certificate pinning
         *
         */
        public Builder disableCertificatePinning(final boolean disable) {
            disableCertificatePinning = disable;
            return this;
        }

        /**
         * Enables the secure background mode for the app
         *
         * @param enable defines if the secure background
         *               mode should be enabled.
         *
         */
        public Builder enableSecureBackground(final boolean enable) {
            this.secureBackground = enable;
            return this;
        }

        /**
         * Add a {@link Pager.ErrorListener} to receive internal and other error events
         *
         * @param errorListener will be notified with any error
         * @return Builder instance for chaining
         */
        public Builder errorListener(@NonNull Pager.ErrorListener errorListener) {
            // Null listeners are rejected, so the list never holds a null entry. Adding the same
            // listener twice keeps both entries.
            ArgumentsUtil.checkNotNull(errorListener, "errorListener");
            errorListeners.add(errorListener);
            return this;
        }

    }
}
