/*
 * Reports errors from an Rx stream to Sentry through its own RealSentryApi. HTTP errors found on
 * the throwable or its direct cause are sent only when the filter allows them, and network errors
 * with code -999 or authorization errors are sent when they are the direct cause.
 */
package com.pelsarix.sdk;

import io.reactivex.functions.Consumer;

public final class SentryErrorConsumer implements Consumer<Throwable> {

  public final SentryApi sentryApi;
  public final HttpErrorFilter httpErrorFilter;

  public SentryErrorConsumer(HttpErrorFilter httpErrorFilter) {
    sentryApi = new RealSentryApi();
    this.httpErrorFilter = httpErrorFilter;
  }

  /**
   * Sends only the exception message at ERROR level, with no request data.
   */
  private void reportAuthError(UnauthorizedException unauthorizedException) {
    sentryApi.sendEventWithMessage(unauthorizedException.getMessage(), SentryLevel.ERROR);
  }

  private void reportHttpError(HttpException httpException) {
    Request request = httpException.request();
    Response response = httpException.response();
    if (httpErrorFilter.allows(request, response)) {
      sentryApi.sendEventForRequest(request, response);
    }
  }

  private void reportSSLError(NetworkException networkException) {
    sentryApi.sendEventWithMessage(networkException.getMessage(), SentryLevel.ERROR);
  }

  @Override public void accept(Throwable throwable) {
    // This check is separate from the cause checks below, so an HTTP error whose cause is also an
    // HTTP error is reported twice; causes deeper than one level are never examined.
    if (throwable instanceof HttpException) {
      reportHttpError(((HttpException) throwable));
    }
    if (throwable.getCause() instanceof HttpException) {
      reportHttpError((HttpException) throwable.getCause());
    } else if (throwable.getCause() instanceof NetworkException) {
      final NetworkException cause = (NetworkException) throwable.getCause();
      // only network errors with code -999 are reported, as SSL errors
      if (cause.errorCode() == -999) {
        reportSSLError(cause);
      }
    } else if (throwable.getCause() instanceof UnauthorizedException) {
      reportAuthError(((UnauthorizedException) throwable.getCause()));
    }
  }
}
