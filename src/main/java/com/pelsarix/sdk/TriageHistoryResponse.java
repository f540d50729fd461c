/*
 * Gson model of a past triage entry. It holds the id, the raw creation timestamp, the first
 * participant's display name and avatar, and the visit the triage led to.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class TriageHistoryResponse {
  @SerializedName("id")
  private final String id;
  /**
   * Kept as the raw JSON string, not parsed into a Date.
   */
  @SerializedName("createdAt")
  private final String createdAt;
  @SerializedName("firstParticipant")
  private final FirstParticipant firstParticipant;
  /**
   * Neither final nor set by the public constructor, so instances built in code have a null visit;
   * only deserialization fills it.
   */
  @SerializedName("visit")
  private VisitResponse visit;

  public TriageHistoryResponse(String id, String createdAt, FirstParticipant firstParticipant) {
    this.id = id;
    this.createdAt = createdAt;
    this.firstParticipant = firstParticipant;
  }

  public String createdAt() {
    return createdAt;
  }

  public TriageHistoryResponse.FirstParticipant firstParticipant() {
    return firstParticipant;
  }

  public String id() {
    return id;
  }

  /**
   * The visit the triage led to, or null when there was none.
   */
  public VisitResponse visit() {
    return visit;
  }

  public static final class FirstParticipant {
    @SerializedName("displayName")
    private final String displayName;
    @SerializedName("avatar")
    private final String avatar;

    public FirstParticipant(String displayName, String avatar) {
      this.displayName = displayName;
      this.avatar = avatar;
    }

    public String avatar() {
      return avatar;
    }

    public String displayName() {
      return displayName;
    }
  }
}
