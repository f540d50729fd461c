/*
 * Pairs a channel string with its triage description. Gson reads them from the "channel" and
 * "triage" keys; code builds one through create, since the constructor is private.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class TriageResponse {
  @SerializedName("channel")
  private final String channel;
  @SerializedName("triage")
  private final TriageDescriptionResponse triage;

  private TriageResponse(String channel, TriageDescriptionResponse triage) {
    this.channel = channel;
    this.triage = triage;
  }

  public static TriageResponse create(String channel, TriageDescriptionResponse triage) {
    return new TriageResponse(channel, triage);
  }

  public String channel() {
    return channel;
  }

  public TriageDescriptionResponse triage() {
    return triage;
  }
}
