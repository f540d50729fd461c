/*
 * Converts any throwable into a PagerException. Existing ones pass through, network failures
 * become server or connectivity errors, HTTP failures are left to the subclass, unauthorized
 * failures mean an expired session, and everything else is unknown.
 */
package com.pelsarix.sdk;

import javax.net.ssl.SSLException;

public abstract class BaseExceptionHandler implements ExceptionHandler {
  @Override public PagerException handle(Throwable e) {
    if (e instanceof PagerException) {
      return (PagerException) e;
    }

    if (e instanceof NetworkException) {
      // An SSL cause sets error code -999 and counts as a server error. Any other network failure
      // gets -1000 and a connectivity error.
      if (e.getCause() instanceof SSLException) {
        ((NetworkException) e).errorCode(-999);
        return new PagerException(PagerError.SERVER_ERROR, e, e.getMessage());
      }
      ((NetworkException) e).errorCode(-1000);
      return new PagerException(PagerError.CONNECTIVITY_ERROR, e, e.getMessage());
    } else if (e instanceof HttpException) {
      return handleHttpException((HttpException) e);
    } else if (e instanceof UnauthorizedException) {
      return new PagerException(PagerError.EXPIRED_SESSION, e, e.getMessage());
    }

    return unknownException(e);
  }

  public PagerException unknownException(Throwable e) {
    return new PagerException(PagerError.UNKNOWN, e, e.getMessage());
  }

  public abstract PagerException handleHttpException(HttpException e);
}
