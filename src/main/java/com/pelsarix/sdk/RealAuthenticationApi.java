/*
 * Obtains an AuthenticationResponse and a session token from three login routes against one
 * ApiClient built from the base URL, default headers and HTTP client. The auth-code and guest
 * routes POST and read the token from the armor-session-token response header through
 * buildAuthenticationData. The token route calls the "me" endpoint with a bearer header and
 * returns the given token itself.
 */
package com.pelsarix.sdk;

import android.util.Pair;

import java.util.Collections;
import java.util.Map;

final class RealAuthenticationApi implements AuthenticationApi {
  private static final String ARMOR_SESSION_TOKEN_HEADER = "armor-session-token";

  static final String GUEST = "auth/guest";
  static final String ME = "me";
  static final String AUTH = "auth/";

  private final ApiClient client;
  private final String tenant;

  public RealAuthenticationApi(HttpClient httpClient, String baseUrl,
                               Map<String, String> defaultHeaders, String tenant) {
    this.tenant = tenant;
    this.client = new ApiClient.Builder(baseUrl).addDefaultHeaders(defaultHeaders)
        .httpClient(httpClient).build();
  }

  /**
   * Parses the response's string form as JSON into AuthenticationResponse and pairs it with the
   * session-token header value.
   */
  private Pair<AuthenticationResponse, String> buildAuthenticationData(Response response) {
    final String body = response.toString();
    AuthenticationResponse authResponse = client.fromJson(body, AuthenticationResponse.class);
    String sessionToken = response.header(ARMOR_SESSION_TOKEN_HEADER);

    return new Pair<>(authResponse, sessionToken);
  }

  @Override
  public Pair<AuthenticationResponse, String> authenticateWithAuthCode(
      String authCode,
      Map<String, Object> params) {
    // The tenant is appended to the auth path, so a tenant of "demo" posts to "auth/demo".
    final String authPath = AUTH + this.tenant;
    Request request = client.post(authPath, AuthenticationRequest.create(authCode, params));

    return buildAuthenticationData(client.callForResponse(request));
  }

  @Override
  public Pair<AuthenticationResponse, String> authenticateWithAuthToken(String authToken) {
    Request request = client.get(ME);
    // The token travels only on this request, not among the client's default headers.
    request.addHeader("Authorization", "Bearer " + authToken);

    MeResponse response = client.call(request, MeResponse.class);
    AuthenticationResponse authenticationResponse = new AuthenticationResponse(response);

    return new Pair<>(authenticationResponse, authToken);
  }

  @Override
  public Pair<AuthenticationResponse, String> authenticateWithGuestCode(String guestCode) {
    // The guest code is posted as a single-entry map under the key "authcode".
    Map<String, String> params = Collections.singletonMap("authcode", guestCode);
    Request request = client.post(GUEST, params);

    return buildAuthenticationData(client.callForResponse(request));
  }
}
