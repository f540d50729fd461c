package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Holds data on a PagerPushNotificationEncounterContext
 */
public final class PagerPushNotificationEncounterContextPayload implements PagerPushNotificationPayload {

  /**
   * The payload of the encounter context
   */
  @SerializedName("payload")
  public final EncounterContextDataPayload payload;

  /**
   * Creates a new instance of this payload
   *
   * @param payload The payload of the encounter context
   */
  public PagerPushNotificationEncounterContextPayload(EncounterContextDataPayload payload) {
    // The payload is stored as given; null is not rejected here.
    this.payload = payload;
  }

  /**
   * Returns a new notification of the proposed type
   *
   * @return The notification described by this payload
   */
  @Override public PagerNotification notification() {
    // Gson leaves payload null when the JSON has no "payload" key. This call then throws
    // NullPointerException, so payload must be present.
    return new PagerPushNotificationEncounterContext(payload.intent(), payload.type(),
        payload.notes());
  }

  /**
   * Returns the payload of the encounter context
   *
   * @return The payload of the encounter context
   */
  public EncounterContextDataPayload payload() {
    return payload;
  }
}
