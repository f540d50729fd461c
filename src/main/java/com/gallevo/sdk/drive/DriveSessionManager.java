package com.gallevo.sdk.drive;

/** The drive session's locks, on which callers wait until a service has taken their request. */
public class DriveSessionManager {

  /** Callers waiting for a pending command wait here; GallevoService wakes them when started. */
  public static final Object pendingCommandLock = new Object();

  /** Callers waiting for TripService to take a start request wait here; it wakes them after each. */
  public static final Object inMemoryLock = new Object();
}
