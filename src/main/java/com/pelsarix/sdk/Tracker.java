/*
 * Fans analytics out to registered TrackEngine instances. Each track call builds a parameter map
 * and adds a type entry ("event" or "page"), plus a source entry for events that have a page. It
 * then passes the message and the map to every engine in the order they were added. The Builder
 * collects extra parameters and an optional Throwable, turning the Throwable into error entries
 * before delegating. Engines live in a static list shared by all callers until reset clears it.
 */
package com.pelsarix.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class Tracker {
  /**
   * Static and unsynchronised. An engine added twice logs each event twice, and with no engines a
   * track call does nothing.
   */
  private static final List<TrackEngine> ENGINES = new ArrayList<>();
  static final String EVENT = "event";
  private static final String PAGE = "page";

  static final String TYPE = "type";
  private static final String SOURCE = "source";
  static final String STATE_PARAM = "state";
  static final String ERROR_TYPE_PARAM = "error type";
  static final String ERROR_CODE_PARAM = "error code";
  static final String SERVICE_PARAM = "service";
  static final String ERROR_MESSAGE_PARAM = "error message";
  static final String MESSAGE_TYPE_PARAM = "message type";
  static final String MESSAGE_ID_PARAM = "message id";
  static final String DOCUMENTS_PARAM = "documents";
  static final String DOCUMENT_TYPE = "document";
  static final String VERSION_ID_PARAM = "version id";
  static final String DOCUMENT_ID_PARAM = "document id";
  static final String TEXT_TYPE = "text";
  static final String IMAGE_TYPE = "image";
  static final String REASON_PARAM = "reason";
  static final String ALLOW_END_BY_MEMBER_PARAM = "allowEndByMember";
  static final String SDK_STATE_PARAM = "sdk state";
  static final String HAS_ACCEPTED_CONSENT_PARAM = "hasAcceptedConsent";
  static final String CONFIG_ATTRIBUTES_PARAM = "config attributes";
  static final String CONFIG_REASON_PARAM = "config reason";
  static final String TRIAGE_ID_PARAM = "triage id";
  static final String PAYLOAD_PARAM = "payload";
  static final String LOCATION_PROVIDED_BY_APP = "location provided by app";
  static final String HAS_ADDRESS = "hasAddress";
  static final String SETUP_MODE_PARAM = "setup mode";
  static final String ACTIVITY_NAME_PARAM = "activity name";


  public static void track(TrackEvent event) {
    track(event, new HashMap<String, Object>());
  }

  /**
   * Writes into the caller's map. Type and source are added last, so they replace any caller value
   * under the same keys.
   */
  public static void track(TrackEvent event, HashMap<String, Object> params) {
    params.putAll(eventParams(event));
    track(event.getMessage(), params);
  }

  public static void track(TrackPage trackPage) {
    track(trackPage, new HashMap<String, Object>());
  }

  public static void track(TrackPage trackPage, HashMap<String, Object> params) {
    params.putAll(pageParams());
    track(trackPage.getMessage(), params);
  }

  /**
   * The same map instance is handed to each engine in turn.
   */
  private static void track(String event, HashMap<String, Object> params) {
    for (TrackEngine engine : ENGINES) {
      engine.log(event, params);
    }
  }

  private Tracker() {
    throw new AssertionError("No instances.");
  }

  public static void addEngine(TrackEngine engine) {
    ENGINES.add(engine);
  }

  public static Builder event(TrackEvent event) {
    return new Builder(event);
  }

  /**
   * Example: CHAT_MESSAGE_SENT gives type=event plus a source from the CHAT page's toString(),
   * while PROVIDER_NOT_FOUND gives only type=event.
   */
  private static HashMap<String, Object> eventParams(TrackEvent event) {
    HashMap<String, Object> params = new HashMap<>();
    params.put(TYPE, EVENT);
    if (event.getTrackPage() != null) {
      params.put(SOURCE, event.getTrackPage().toString());
    }
    return params;
  }

  public static Builder page(TrackPage page) {
    return new Builder(page);
  }

  private static HashMap<String, Object> pageParams() {
    HashMap<String, Object> params = new HashMap<>();
    params.put(TYPE, PAGE);
    return params;
  }

  /**
   * Clear all engines
   */
  public static void reset() {
    ENGINES.clear();
  }

  /**
   * Uses the message as the key, the same text track later logs for that event. The call goes to
   * SDKProvider.mixpanel() rather than through the registered engines.
   */
  public static void timeEvent(TrackEvent event) {
    SDKProvider.mixpanel().time(event.getMessage());
  }

  public static final class Builder {
    private HashMap<String, Object> params = new HashMap<>();
    private TrackEvent trackEvent;
    private TrackPage trackPage;
    private Throwable t;

    private Builder(TrackEvent event) {
      this.trackEvent = event;
    }

    private Builder(TrackPage trackPage) {
      this.trackPage = trackPage;
    }

    private static void extraParametersForNetworkException(HashMap<String, Object> params, NetworkException e) {
      params.put(ERROR_CODE_PARAM, e.errorCode());
    }

    private static void checkIfIsANetworkException(Throwable t, HashMap<String, Object> errors) {
      if (t instanceof NetworkException) {
        extraParametersForNetworkException(errors, (NetworkException) t);
      }
    }

    private static void extraParametersForHttpException(HashMap<String, Object> params, HttpException e) {
      String message = e.response().responseMessage();
      String service = e.request().url();
      params.put(ERROR_CODE_PARAM, e.response().code());
      params.put(Tracker.SERVICE_PARAM, service);
      params.put(ERROR_MESSAGE_PARAM, message);
    }

    private static void checkIfIsAnHttpException(Throwable t, HashMap<String, Object> errors) {
      if (t instanceof HttpException) {
        extraParametersForHttpException(errors, (HttpException) t);
      }
    }

    /**
     * Reads only HTTP details from the top-level Throwable, then HTTP and network details from its
     * direct cause; deeper causes are not searched, and a null cause adds nothing. When both
     * levels are HTTP, the cause's code and service win. The error message entry is always
     * replaced at the end by t.getMessage(), even when that is null.
     */
    private static HashMap<String, Object> errorParams(Throwable t) {
      HashMap<String, Object> errors = new HashMap<>();

      // Search for http errors
      checkIfIsAnHttpException(t, errors);

      // Search for a cause
      Throwable nested = t.getCause();

      // Search in the cause for http errors
      checkIfIsAnHttpException(nested, errors);

      // Search in the cause for network errors
      checkIfIsANetworkException(nested, errors);

      // The error() value of a PagerException becomes the error type entry.
      if (t instanceof PagerException) {
        errors.put(Tracker.ERROR_TYPE_PARAM, ((PagerException) t).error());
      }

      String message = t.getMessage();

      errors.put(Tracker.ERROR_MESSAGE_PARAM, message);

      return errors;
    }

    /**
     * Both overloads store the value unchanged; a later put with the same key replaces the earlier
     * one.
     */
    public Builder putParam(String param, Object extra) {
      params.put(param, extra);
      return this;
    }

    public Builder putParam(String param, String extra) {
      params.put(param, extra);
      return this;
    }

    public Builder putAllParam(HashMap<String, Object> map) {
      params.putAll(map);
      return this;
    }

    /**
     * Merge order is builder params, then error entries from the Throwable, then type and source
     * inside Tracker.track, each overwriting the same keys. The map is never reset, so calling
     * track again resends the accumulated entries.
     */
    public void track() {
      if (t != null) {
        params.putAll(errorParams(t));
      }

      if (trackEvent != null) {
        Tracker.track(trackEvent, params);
      } else {
        Tracker.track(trackPage, params);
      }

    }

    /**
     * Only stored here; error entries are derived when track runs, so the last Throwable set wins.
     */
    public Builder withThrowable(Throwable t) {
      this.t = t;
      return this;
    }
  }
}
