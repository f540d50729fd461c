/*
 * Sends each tracked event to Mixpanel. The SDK platform and version, the API key, the app id and
 * version, and the language tag are added to the event's own params.
 */
package com.pelsarix.sdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends tracks to Mixpanel with the SDK's configuration as super properties.
 */
final class MixpanelTracker extends TrackEngine {

  private final Mixpanel mixpanel;
  private final Configuration configuration;
  private final String sdkVersion;

  MixpanelTracker(Mixpanel mixpanel, Configuration configuration, String sdkVersion) {
    this.mixpanel = mixpanel;
    this.configuration = configuration;
    this.sdkVersion = sdkVersion;
  }

  @Override
  public void log(String message, HashMap<String, Object> params) {
    JSONObject props = new JSONObject();
    try {
      props.put(Mixpanel.SDK_PLATFORM_PROPERTY, Mixpanel.SDK_PLATFORM_VALUE);
      props.put(Mixpanel.SDK_VERSION_PROPERTY, sdkVersion);
      props.put(Mixpanel.SDK_API_KEY_PROPERTY, configuration.apiKey());
      props.put(Mixpanel.APP_IDENTIFIER_PROPERTY, configuration.appId());
      props.put(Mixpanel.APP_VERSION_PROPERTY, configuration.appVersion());
      props.put(Mixpanel.SDK_LANGUAGE_PROPERTY, configuration.locale().toLanguageTag());
      // Params are written after the fixed properties, so a param with the same key replaces that
      // property. A non-null value is stored as its String.valueOf text, and null as JSON null.
      for (Map.Entry<String, Object> param : params.entrySet()) {
        props.put(param.getKey(), param.getValue() == null ? JSONObject.NULL : String.valueOf(param.getValue()));
      }
    } catch (JSONException ignore) {
      // A param that JSON cannot hold is dropped.
    }
    // Runs even after a JSONException, so the event is still sent with whatever properties were
    // added before the failure.
    mixpanel.track(message, props);
  }
}
