/*
 * Sends the signed-in user's profile to Mixpanel each time a pager session is emitted. As an
 * RxJava Consumer, it reads the OS version and configuration from SDKProvider and takes the user
 * id and organization from the session. It identifies the user, attaches one map of profile
 * properties and increments an auth counter. The push token and auth mode are fixed when the
 * object is built, so every session it handles gets the same two values.
 */
package com.pelsarix.sdk;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

public final class CreateMixpanelProfile implements Consumer<PagerSession> {

    public final Mixpanel mixpanel;
    public final String pushToken;
    public final String authMode;

    public CreateMixpanelProfile(
            final Mixpanel mixpanel,
            final String pushToken,
            final String authMode) {
        this.mixpanel = mixpanel;
        this.pushToken = pushToken;
        this.authMode = authMode;
    }

    @Override
    public void accept(PagerSession session) {
        final String osVersion = SDKProvider.osVersion();
        final Configuration configuration = SDKProvider.configuration();
        final String apiKey = configuration.apiKey();
        final String appId = configuration.appId();
        final String appVersion = configuration.appVersion();
        final String pagerLanguage = configuration.locale().toLanguageTag();
        final String patientUid = session.user().id();
        final String organizationName = session.user().organization().name();
        // Identify is called before the properties and the counter, so both are sent after the
        // user id is set.
        mixpanel.identify(patientUid);

        // The anonymous HashMap subclass captures the final locals above; the user id goes under
        // both "$name" and "id", and the SDK version is a fixed literal.
        final HashMap<String, String> peopleParams = new HashMap<String, String>() {{
            put("sdk-version", "2.8.0");
            put("os-version", osVersion);
            put("api-key", apiKey);
            put("app-id", appId);
            put("app-version", appVersion);
            put("pager-language", pagerLanguage);
            put("$name", patientUid);
            put("id", patientUid);
            put("org name", organizationName);
            put("push token", pushToken);
            put("auth mode", authMode);
        }};

        mixpanel.addPeopleParams(peopleParams);
        mixpanel.increment("auth count");
    }
}
