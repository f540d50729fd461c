/*
 * Thin wrapper around one MixpanelAPI instance for analytics: the constants hold property names
 * for callers, and each method forwards to the matching MixpanelAPI call.
 */
package com.pelsarix.sdk;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Map;

import org.json.JSONObject;

public final class Mixpanel {
  static final String PUSH_TOKEN_PROPERTY = "push token";
  static final String APP_IDENTIFIER_PROPERTY = "app-identifier";
  static final String APP_VERSION_PROPERTY = "app-version";
  static final String SDK_API_KEY_PROPERTY = "sdk-api-key";
  static final String SDK_PLATFORM_PROPERTY = "sdk-platform";
  static final String SDK_PLATFORM_VERSION_PROPERTY = "sdk-platform-version";
  static final String IS_GUESS_PROPERTY = "isGuess";
  static final String SDK_USER_PROPERTY = "sdk-user";
  static final String ORG_NAME_PROPERTY = "org name";
  static final String AUTH_COUNT_PROPERTY = "auth count";
  static final String AUTH_MODE_PROPERTY = "auth mode";
  static final String LAST_TRIAGE_PROPERTY = "last triage";
  static final String CREATE_ENCOUNTER_PROPERTY = "encounters created";
  static final String MESSAGE_SENT_PROPERTY = "message sent";
  static final String SDK_LANGUAGE_PROPERTY = "sdk-language";
  static final String OS_VERSION_PROPERTY = "os-version";
  static final String SDK_VERSION_PROPERTY = "sdk-version";
  static final String SDK_PLATFORM_VALUE = "android";
  
  private final MixpanelAPI mixpanelAPI;

  public Mixpanel(Context context) {
    mixpanelAPI = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_PROJECT_TOKEN", false);
    // Calling reset() right after getInstance clears any identity and properties kept from an
    // earlier session, so each Mixpanel object starts anonymous until identify is called.
    mixpanelAPI.reset();
  }

  /**
   * Copies every map entry into one JSONObject and sets them as people properties in a single
   * call; any exception, such as a null map, is swallowed and nothing is set.
   */
  public void addPeopleParams(Map<String, String> params) {
    try {
      JSONObject jsonProps = new JSONObject();
      for (Map.Entry<String, String> mapEntry : params.entrySet()) {
        jsonProps.put(mapEntry.getKey(), mapEntry.getValue());
      }
      mixpanelAPI.getPeople().set(jsonProps);
    } catch (Exception ignore) {}
  }

  public void identify(String distinctId) {
    mixpanelAPI.identify(distinctId);
  }

  public void increment(String property) {
    // Adds exactly 1 to the numeric people property named by the argument.
    mixpanelAPI.getPeople().increment(property, 1D);
  }

  public void reset() {
    mixpanelAPI.reset();
  }

  public String sdkPlatformVersion() {
    // Always yields android-3.26.0 from the platform constant and a fixed version string.
    return String.format("%1$s-%2$s", SDK_PLATFORM_VALUE, "3.26.0");
  }

  /**
   * Starts a timer that Mixpanel attaches as a duration to the next track call with the same event
   * name.
   */
  public void time(String eventName) {
    mixpanelAPI.timeEvent(eventName);
  }

  public void track(String eventName, JSONObject props) {
    mixpanelAPI.track(eventName, props);
  }
}
