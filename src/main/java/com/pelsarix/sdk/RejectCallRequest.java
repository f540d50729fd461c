/*
 * An immutable holder for a triage id and a reject reason; the static create factory does the same
 * as the constructor.
 */
package com.pelsarix.sdk;

public final class RejectCallRequest {
  public final String triageId;
  public final String reason;

  public RejectCallRequest(String triageId, String reason) {
    this.triageId = triageId;
    this.reason = reason;
  }

  public static RejectCallRequest create(String triageId, String reason) {
    return new RejectCallRequest(triageId, reason);
  }

  public String reason() {
    return reason;
  }

  public String triageId() {
    return triageId;
  }
}
