package com.pelsarix.sdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the last tracks in SDKProvider, oldest first, as {event: params}, for error reports.
 */
final class MostRecentTrackEngine extends TrackEngine {

  static final int MAX_TRACKS = 30;

  @Override
  public void log(String message, HashMap<String, Object> params) {
    SDKProvider.addRecentTrack(Collections.<String, Map<String, Object>>singletonMap(message,
        new HashMap<>(params)));
    List<Map<String, Map<String, Object>>> tracks = SDKProvider.mostRecentTracks();
    while (tracks.size() > MAX_TRACKS) {
      tracks.remove(0);
    }
  }
}
