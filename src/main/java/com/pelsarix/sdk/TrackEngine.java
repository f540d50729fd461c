package com.pelsarix.sdk;

import java.util.HashMap;

/**
 * Receives every tracked event or page with its params.
 */
public abstract class TrackEngine {

  public abstract void log(String message, HashMap<String, Object> params);

  public void track(String message, HashMap<String, Object> params) {
    log(message, params);
  }
}
