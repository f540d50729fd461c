/*
 * Gson-mapped response carrying an identity and an access token, read through plain accessors; the
 * SerializedName keys must match the JSON field names.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class TwilioTokenAccessResponse {
  @SuppressWarnings("WeakerAccess")
  @SerializedName("identity")
  public final String identity;

  @SuppressWarnings("WeakerAccess")
  @SerializedName("token")
  public final String token;

  public TwilioTokenAccessResponse(String identity, String token) {
    this.identity = identity;
    this.token = token;
  }

  public String identity() {
    return identity;
  }

  public String token() {
    return token;
  }
}
