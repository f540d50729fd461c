/*
 * Declares calls that report events to Sentry: either a message with a level and optional extra
 * data, or a request together with its response.
 */
package com.pelsarix.sdk;

import java.util.Map;

public interface SentryApi {

  /**
   * No-op implementation that drops every event.
   */
  SentryApi UNUSED = new SentryApi() {
    @Override public void sendEventWithMessage(String message, SentryLevel level) {
    }

    @Override
    public void sendEventWithMessage(String message, SentryLevel level, Map<String, Object> extra) {
    }

    @Override public void sendEventForRequest(Request request, Response response) {
    }
  };

  void sendEventWithMessage(String message, SentryLevel level);

  void sendEventWithMessage(String message, SentryLevel level, Map<String, Object> extra);

  void sendEventForRequest(Request request, Response response);
}
