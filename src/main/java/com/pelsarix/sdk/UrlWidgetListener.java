/*
 * Callback for taps on links inside chat text; EMPTY is a no-op for callers that ignore link taps.
 */
package com.pelsarix.sdk;

public interface UrlWidgetListener {
  UrlWidgetListener EMPTY = url -> {};

  void onClick(String url);
}
