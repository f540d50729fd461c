package com.pelsarix.sdk;

import p8.c_2;

/**
 * createdAt is kept as a raw String here, unlike the Date in TriageDescriptionResponse; it is
 * never parsed.
 */
final class TriageHistoryResponse {
  @c_2("id")
  private final String id;
  @c_2("createdAt")
  private final String createdAt;
  @c_2("firstParticipant")
  private final FirstParticipant firstParticipant;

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
   * Both values are stored as given, and either may be null.
   */
  public static final class FirstParticipant {
    @c_2("displayName")
    private final String displayName;
    @c_2("avatar")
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
