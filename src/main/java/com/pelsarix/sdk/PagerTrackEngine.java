/*
 * Abstract logging backend that receives page views and events, each with a parameter map.
 */
package com.pelsarix.sdk;

import java.util.HashMap;

public abstract class PagerTrackEngine {
  public abstract void log(PagerTrackPage page, HashMap<String, Object> params);

  public abstract void log(PagerTrackEvent action, HashMap<String, Object> params);
}
