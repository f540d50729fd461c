package com.pelsarix.sdk;

/**
 * Marker subtype of {@link TrackEngine}.
 */
public abstract class InternalTrackEngine extends TrackEngine {

}
