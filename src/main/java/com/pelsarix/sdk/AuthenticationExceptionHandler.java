/*
 * Maps HTTP failures from authentication calls to invalid-credential errors and every other HTTP
 * failure to a server error. The original exception and its message are kept as the cause.
 */
package com.pelsarix.sdk;

public final class AuthenticationExceptionHandler extends BaseExceptionHandler {
  @Override public PagerException handleHttpException(HttpException e) {
    Request request = e.request();
    Response response = e.response();
    String cause = e.getMessage();
    if (isInvalidAuthentication(response, request) || isUnauthorizedGuestCode(response, request)) {
      return new PagerException(PagerError.INVALID_CREDENTIALS, e, cause);
    } else {
      return new PagerException(PagerError.SERVER_ERROR, e, cause);
    }
  }

  private boolean isInvalidAuthentication(Response response, Request request) {
    // A 401 or 403 whose path contains "auth/" counts. For example, 403 on "v1/auth/code" means
    // invalid credentials, while 500 on the same path is a server error.
    return (response.code() == 403 && request.path().contains("auth/"))
        || (response.code() == 401 && request.path().contains("auth/"));
  }

  private boolean isUnauthorizedGuestCode(Response response, Request request) {
    return (response.code() == 401 && "auth/guest".equals(request.path()));
  }
}
