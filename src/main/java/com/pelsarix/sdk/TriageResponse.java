package com.pelsarix.sdk;

import p8.c_2;

final class TriageResponse {
  @c_2("channel")
  private final String channel;
  @c_2("triage")
  private final TriageDescriptionResponse triage;

  /**
   * Instances are built through create, which passes both values through without null checks.
   */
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
