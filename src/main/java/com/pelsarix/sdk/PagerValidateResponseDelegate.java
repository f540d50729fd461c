package com.pelsarix.sdk;

import java.util.List;

/**
 * Authentication error check
 */
public final class PagerValidateResponseDelegate extends ApiClient.ValidateResponseDelegate {
  /**
   * A list of error listeners
   */
  public final List<Pager.ErrorListener> errorListeners;

  /**
   * The json parser
   */
  public final JsonParser parser;

  /**
   * @param errorListeners The list of the error listeners
   * @param parser The json parser
   */
  public PagerValidateResponseDelegate(List<Pager.ErrorListener> errorListeners, JsonParser parser) {
    super(parser);
    this.errorListeners = errorListeners;
    this.parser = parser;
  }

  /**
   * Parses the response and tries to map it to an api error
   *
   * @param response The response
   * @return An api error
   */
  public ApiError parseApiError(Response response) {
    try {
      // The body is read through response.toString(). Any parse failure falls back to an empty
      // error, so a bad body never replaces the HTTP failure.
      return parser.fromJson(response.toString(), ApiError.class);
    } catch (Exception e) {
      return ApiError.createEmptyApiError();
    }
  }

  /**
   * Checks for an authorization exception
   *
   * @param request The request
   * @param response The response
   * @throws HttpException For any non-authorization failure
   * @throws UnauthorizedException For a 401 or 403 response
   */
  public void onNonSuccessResponse(Request request, Response response)
      throws HttpException, UnauthorizedException {
    final int code = response.code();
    final ApiError error = parseApiError(response);

    switch (code) {
      case 401:
      case 403:
        // Only 401 and 403 notify listeners, and they run before the throw. Null entries are
        // skipped. Every other code throws HttpException without notifying anyone.
        for (final Pager.ErrorListener listener : errorListeners) {
          if (listener != null) {
            listener.onAuthenticationFailed();
          }
        }

        throw new UnauthorizedException(error.message());

      default:
        throw new HttpException(request, response, error);
    }
  }

  @Override public void onValidateResponse(Request request, Response response) {
    if (!response.isSuccessful()) {
      onNonSuccessResponse(request, response);
    }
  }
}
